/*
 * Swing action that switches the main view to the configuration editor by storing ConfigEditor's
 * class name in the Model and sending EDITOR_CHANGE. As a Model observer it is enabled whenever
 * the Model holds a config.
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
import seldarex.view.ConfigEditor;

public class EditConfig extends AbstractAction implements Observer {
	public static final Action INSTANCE = new EditConfig();

	/**
	 * Built once as INSTANCE; Open also calls its actionPerformed directly, with a null event,
	 * after loading a file.
	 */
	private EditConfig() {
		putValue(NAME, "Configure");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
		// The relative name resolves against this class's package, so image/file.png must sit in
		// seldarex/actions/image.
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("image/file.png")));
		putValue(LONG_DESCRIPTION, "Edit initial model configuration");
		putValue(SHORT_DESCRIPTION, "Edit Configuration");
        Model.getModel().addObserver(this);
	}

	public void actionPerformed(ActionEvent e) {
		Model.getModel().setEditor(ConfigEditor.class.getName());
		Model.getModel().notifyObservers(Event.EDITOR_CHANGE);
	}

    /**
     * Recomputed on every Model notification, whatever event is passed.
     */
    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getConfig() != null);
    }
}
