/*
 * Swing action that asks for a .dt configuration file and loads it through Config.load. It stores
 * the config in the Model, notifies CONFIG_OPEN, then switches to the configuration editor through
 * EditConfig. The chooser starts in prefs.default_path, and the chosen file's folder is written
 * back there.
 */
package seldarex.actions;

import common.ExampleFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import seldarex.model.Config;
import seldarex.model.Event;
import seldarex.model.Model;
import seldarex.model.Prefs;
import seldarex.view.MainView;

public class Open extends AbstractAction {
    public static final Action INSTANCE = new Open();

    private Open() {
        putValue(NAME, "Open");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
        putValue(LONG_DESCRIPTION, "Open configuration file");
        putValue(SHORT_DESCRIPTION, "Open config");
    }

    public void actionPerformed(ActionEvent e) {
        Prefs prefs = Model.getModel().getPrefs();
        MainView view = MainView.getView();

        JFileChooser fc = new JFileChooser(prefs.default_path);
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("dt");
        filter.setDescription("Config File");
        fc.setFileFilter(filter);
        if (fc.showOpenDialog(view.getFrame()) == JFileChooser.APPROVE_OPTION) {
            // The folder is remembered even if the load below fails.
            prefs.default_path = fc.getSelectedFile().getParent();
            Config config;
            try {
                config = Config.load(fc.getSelectedFile().toURL());
                // The config is set before notifying, so observers such as Close, Save and
                // EditRunSim read the new config in their update.
                Model.getModel().setConfig(config);
                Model.getModel().notifyObservers(Event.CONFIG_OPEN);
                // set the editor to configedit -- deferring to the editconfig action takes care of that
                EditConfig.INSTANCE.actionPerformed(null);
            } catch (IOException e1) {
                // A load error is only printed; setConfig is skipped, so the Model keeps whatever
                // config it held before.
                e1.printStackTrace();
            }
        }
    }
}
