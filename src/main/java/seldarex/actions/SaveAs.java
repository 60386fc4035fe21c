/*
 * Swing action that asks for a target file and writes the Model's current config to it as a URL.
 * The chooser starts at prefs.default_path, and the chosen folder is stored back. It observes the
 * Model and is enabled only while a config is open.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import seldarex.model.Config;
import seldarex.model.Model;
import seldarex.model.Prefs;
import seldarex.view.MainView;

public class SaveAs extends AbstractAction implements Observer {
	public static final Action INSTANCE = new SaveAs();

	private SaveAs() {
		putValue(NAME, "Save As...");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
		putValue(LONG_DESCRIPTION, "Save current configuration");
		putValue(SHORT_DESCRIPTION, "Save Configuration");
        Model.getModel().addObserver(this);
	}

	public void actionPerformed(ActionEvent evt) {
        Config config = Model.getModel().getConfig();
        Prefs prefs = Model.getModel().getPrefs();

        JFileChooser fc = new JFileChooser(prefs.default_path);
        // Cancelling the dialog skips everything below, so nothing is written and the remembered
        // folder is unchanged.
        int rval = fc.showSaveDialog(MainView.getView().getFrame());
        if (rval == JFileChooser.APPROVE_OPTION) {
            File chosenFile = fc.getSelectedFile();
            prefs.default_path = chosenFile.getParent();
            try {
                // No CONFIG_SAVE is sent here; when reached through Save, Save sends it after this
                // returns.
                config.save(chosenFile.toURL());
            } catch (MalformedURLException e) {
                // A file that cannot be turned into a URL ends the action without a message.
                return;
            }
        }
    }

    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getConfig() != null);
    }
}
