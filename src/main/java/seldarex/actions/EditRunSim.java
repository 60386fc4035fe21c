/*
 * Swing action that switches the main view to the simulation-run editor by class name and sends
 * EDITOR_CHANGE, enabled only after an open or saved config reports itself valid.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.view.RunSimEditor;

public class EditRunSim extends AbstractAction implements Observer {
	public static final Action INSTANCE = new EditRunSim();

	private EditRunSim() {
		putValue(NAME, "Simulate");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("image/system.png")));
		putValue(LONG_DESCRIPTION, "Run Simulation");
		putValue(SHORT_DESCRIPTION, "Run Simulation");
        Model.getModel().addObserver(this);
        // Starts disabled; only a config event can turn it back on.
        setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		Model.getModel().setEditor(RunSimEditor.class.getName());
		Model.getModel().notifyObservers(Event.EDITOR_CHANGE);
	}

    public void update(Observable o, Object arg) {
        // Only open and save re-check the config, enabling when isValid() is true; a close
        // disables it, and other events such as EDITOR_CHANGE leave the state unchanged.
        if (arg == Event.CONFIG_OPEN || arg == Event.CONFIG_SAVE)
            setEnabled(Model.getModel().getConfig().isValid());
        else if (arg == Event.CONFIG_CLOSE)
            setEnabled(false);
    }
}
