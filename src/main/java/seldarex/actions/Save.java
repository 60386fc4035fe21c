/*
 * Swing action that saves the open config after the attached ConfigEditor validates its data. It
 * writes back to the config's source URL, or delegates to SaveAs when there is none, then notifies
 * CONFIG_SAVE.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;

import seldarex.model.Config;
import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.view.ConfigEditor;

public class Save extends AbstractAction implements Observer {
	public static final Save INSTANCE = new Save();
    /**
     * Set through setConfigEditor; actionPerformed uses it first, so an editor must be attached
     * before the action fires.
     */
    private ConfigEditor m_cfgEdit;

	private Save() {
		putValue(NAME, "Save");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		putValue(LONG_DESCRIPTION, "Save current configuration");
		putValue(SHORT_DESCRIPTION, "Save Configuration");
        Model.getModel().addObserver(this);
        m_cfgEdit = null;
	}

	public void actionPerformed(ActionEvent evt) {
        // Invalid editor data stops the save, and no notification is sent.
        if (!m_cfgEdit.validateData()) return;
        Config config = Model.getModel().getConfig();
        if (config.getSrc() == null) {
            SaveAs.INSTANCE.actionPerformed(null);
        } else {
            config.save(config.getSrc());
        }
        // Sent after either branch, which lets EditRunSim re-check whether the config is valid.
        Model.getModel().notifyObservers(Event.CONFIG_SAVE);
	}

    public void setConfigEditor(ConfigEditor editor) {
        m_cfgEdit = editor;
    }

    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getConfig() != null);
    }
}
