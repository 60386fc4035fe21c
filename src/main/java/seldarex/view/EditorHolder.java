package seldarex.view;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import seldarex.model.Event;
import seldarex.model.Model;

/**
 * A panel that holds a collection of editors that is
 * auto-registered by the object
 * 
 */
public class EditorHolder extends JPanel implements Observer {

    /**
     * The card names are editor class names. Model.getEditor() must return one of these names to
     * show that card.
     */
    private final CardLayout m_cards;
    
    public EditorHolder() {
        super();
        //auto register with model
        Model.getModel().addObserver(this);

        //register editors
        m_cards = new CardLayout();
        setLayout(m_cards);
        // EditorSelector matches these same class names by substring to keep its buttons in step.
        registerEditor(NullEditor.class.getName(), new NullEditor());
        registerEditor(RunSimEditor.class.getName(),
                       new RunSimEditor());
        registerEditor(ConfigEditor.class.getName(),
                       new ConfigEditor());
        registerEditor(ResultsEditor.class.getName(),
                       new ResultsEditor());
        m_cards.show(this, NullEditor.class.getName());
    }

    /**
     * Register an editor and it name
     * @param name A name
     * @param editor An editor gui
     */
    public void registerEditor(Object name, Component editor) {
        // CardLayout accepts only a String constraint and throws IllegalArgumentException for any
        // other type, even though the parameter is declared as Object.
        add(editor, name);
    }

    /**
     * Updates the editor being displayed
     * @param obs The model
     * @param arg An event object
     */
    public void update(Observable obs, Object arg) {
        //process event
        if (arg == Event.EDITOR_CHANGE) {
                String editor = Model.getModel().getEditor();
                // A null editor falls back to the empty NullEditor card.
                if (editor != null) {
                    m_cards.show(this, editor);
                } else {
                    m_cards.show(this, NullEditor.class.getName());
                }
        } //end-of-if:processing-a-EDITOR_CHANGE-event
    }
}
