/*
 * Swing action that quits the application after copying the main frame's current width and height
 * into the preferences and saving them.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import seldarex.model.Log;
import seldarex.model.Model;
import seldarex.model.Prefs;
import seldarex.view.MainView;

/**
 * Exit KMC-Vis.
 */
public class Exit extends AbstractAction {
	public static final Action INSTANCE = new Exit();

	private Exit() {
		putValue(NAME, "Exit");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		putValue(LONG_DESCRIPTION, "Exit KMC-Vis");
		putValue(SHORT_DESCRIPTION, "Exit KMC-Vis");
	}

	public void actionPerformed(ActionEvent evt) {
		MainView view = MainView.getView();
        Prefs prefs = Model.getModel().getPrefs();
		prefs.width = view.getFrame().getWidth();
		prefs.height = view.getFrame().getHeight();

        // A failed save is only logged, and the exit below still runs, so this session's window
        // size is not kept.
        try {
            prefs.save();
        } catch (Exception e) {
            Log.putError("error saving preferences...aborting");
            Log.putError(e.getMessage());
        }

		Log.put("goodbye");
		// Ends the whole JVM directly instead of closing windows one by one.
		System.exit(0);
	}
}
