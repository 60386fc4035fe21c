/*
 * Shows three toggle buttons for configuration, run and results, each driven by a shared action,
 * and keeps the pressed button in step with the editor the model reports. The buttons share a
 * ButtonGroup, so at most one is pressed. On each EDITOR_CHANGE the model's editor name picks the
 * button to press.
 */
package seldarex.view;

import common.GUITools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import seldarex.actions.EditConfig;
import seldarex.actions.EditRunSim;
import seldarex.actions.ViewResults;
import seldarex.model.Event;
import seldarex.model.Model;

public class EditorSelector extends JPanel implements Observer {

    /**
     * Created in field initializers, before the constructor body runs, from the actions' shared
     * INSTANCE objects.
     */
    private final JToggleButton CONFIG = createButton(EditConfig.INSTANCE);
    private final JToggleButton RUN = createButton(EditRunSim.INSTANCE);
    private final JToggleButton RESULTS = createButton(ViewResults.INSTANCE);

    public EditorSelector() {
        super();

        setLayout(new GridBagLayout());
        GUITools.add(this, CONFIG, 0, 0, 1, 1,
                     12, 6,
                     6, 6, GridBagConstraints.HORIZONTAL,
                     1.0, 0.0);
        GUITools.add(this, RUN, 0, 1, 1, 1,
                     0, 6,
                     6, 6, GridBagConstraints.HORIZONTAL,
                     1.0, 0.0);
        GUITools.add(this, RESULTS, 0, 2, 1, 1,
                     0, 6,
                     12, 6, GridBagConstraints.HORIZONTAL,
                     1.0, 0.0);
        GUITools.add(this, Box.createGlue(), 0, 3, 1, 1,
                     0, 0,
                     0, 0, GridBagConstraints.BOTH,
                     1, 1);

        // The group makes setSelected on one button release the other two.
        ButtonGroup bg = new ButtonGroup();
        bg.add(CONFIG);
        bg.add(RUN);
        bg.add(RESULTS);

        //monitor the model
        Model.getModel().addObserver(this);


    }

    /**
     * Puts the label under the icon with a one-pixel gap, small margins and no focus outline.
     */
    private JToggleButton createButton(Action action) {
        JToggleButton button = new JToggleButton(action);
        button.setVerticalTextPosition(JButton.BOTTOM);
        button.setHorizontalTextPosition(JButton.CENTER);
        button.setIconTextGap(1);
        button.setMargin(new Insets(4, 8, 4, 8));
        button.setFocusPainted(false);
        return button;
    }

    /**
     * setSelected does not fire a button's action, so pressing a button here sends no new editor
     * change back to the model.
     */
    public void update(Observable obs, Object arg) {
        //handle EDITOR_CHANGE
        if (arg == Event.EDITOR_CHANGE) {
            String editor = Model.getModel().getEditor();
            // With no editor the current button stays pressed.
            if (editor == null) {
                return;
            }
            // Matched by substring, so a package-qualified class name ending in ConfigEditor still
            // matches; a name matching none of the three leaves the buttons as they are.
            if (editor.indexOf("ConfigEditor") != -1) {
                CONFIG.setSelected(true);
            } else if (editor.indexOf("RunSimEditor") != -1) {
                RUN.setSelected(true);
            } else if (editor.indexOf("ResultsEditor") != -1) {
                RESULTS.setSelected(true);
            }
        }
    }


}
