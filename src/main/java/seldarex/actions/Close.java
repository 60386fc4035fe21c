/*
 * Swing action that closes the open configuration. It clears config and results in the shared
 * Model, tells observers about the close, then switches the editor to NullEditor. It observes the
 * Model itself and is enabled only while a config is loaded.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;

import seldarex.model.Event;
import seldarex.model.Log;
import seldarex.model.Model;
import seldarex.view.NullEditor;

public class Close extends AbstractAction implements Observer {
    public static final Action INSTANCE = new Close();

    private Close() {
        putValue(NAME, "Close");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        putValue(LONG_DESCRIPTION, "Close current simulation");
        putValue(SHORT_DESCRIPTION, "Close simulation");
        Model.getModel().addObserver(this);
    }

    public void actionPerformed(ActionEvent e) {
        Log.put("Closing Configuration: " + Model.getModel().getConfig().title);

        // Both are cleared before any notification, so observers reacting to CONFIG_CLOSE already
        // see no config and no results; the title is logged above because getConfig() returns null
        // after this.
        Model.getModel().setConfig(null);
        Model.getModel().setResults(null);

        Model.getModel().notifyObservers(Event.CONFIG_CLOSE);
        // The editor is switched by class name, and a separate EDITOR_CHANGE notification follows
        // so the view swaps in the empty editor.
        Model.getModel().setEditor(NullEditor.class.getName());
        Model.getModel().notifyObservers(Event.EDITOR_CHANGE);
    }

    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getConfig() != null);
    }
}
