/*
 * Swing action that switches the main view to the results editor by class name and sends
 * EDITOR_CHANGE. It observes the Model and is enabled only while results are present.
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
import seldarex.view.ResultsEditor;

public class ViewResults extends AbstractAction implements Observer {
    public static final Action INSTANCE = new ViewResults(Model.getModel());

    private ViewResults(Model model) {
        putValue(NAME, "Results");
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
        // The relative name resolves against this class's package, so image/information.png must
        // sit in seldarex/actions/image.
        putValue(SMALL_ICON, new ImageIcon(getClass().getResource("image/information.png")));
        putValue(LONG_DESCRIPTION, "View Results");
        putValue(SHORT_DESCRIPTION, "View Results");
        // Enablement is recomputed on every Model notification; because Close clears results
        // before notifying, this action turns off after a close.
        Model.getModel().addObserver(this);
    }

    public void actionPerformed(ActionEvent e) {
        // Stored by class name, like the other editor-switching actions, and followed by
        // EDITOR_CHANGE so the view picks up the new editor.
        Model.getModel().setEditor(ResultsEditor.class.getName()); 
        Model.getModel().notifyObservers(Event.EDITOR_CHANGE);
    }

    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getResults() != null);
    }
}
