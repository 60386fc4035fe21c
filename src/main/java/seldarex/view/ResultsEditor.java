/*
 * Shows a scrollable panel with read-only frame count and frame interval fields, a button bound to
 * the Show3DResults action, and a database view below. It observes the Model. On each
 * RESULTS_CHANGE event it either fills the fields and enables the button when a movie exists, or
 * empties the fields and disables the button.
 */
package seldarex.view;

import common.GUITools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import seldarex.actions.Show3DResults;
import seldarex.model.Event;
import seldarex.model.Model;

/**
  Editor for accessing results of the simulation.
  */
public class ResultsEditor extends JScrollPane implements Observer
{

   private final JTextField m_invField;
   private final JTextField m_fcField;
   /**
    * Until the first RESULTS_CHANGE event, the button's enabled state follows
    * Show3DResults.INSTANCE, as a JButton built from an Action does.
    */
   private final JButton m_showMovB;

   public ResultsEditor()
   {
      JPanel p;
      JLabel label1;
      JPanel simPanel;
      JPanel dbPanel;
      JLabel label3;
      JLabel label4;
      JLabel dbLabel;

      p = new JPanel(new GridBagLayout());
      label1 = new JLabel("<html><b>Simulation Movie</b>");
      label3 = new JLabel("Frame Count:");
      label4 = new JLabel("Frame Interval:");
      m_invField = new JTextField(8);
      m_invField.setEditable(false);
      m_invField.setHorizontalAlignment(JTextField.RIGHT);
      m_fcField = new JTextField(8);
      m_fcField.setEditable(false);
      m_fcField.setHorizontalAlignment(JTextField.RIGHT);
      m_showMovB = new JButton(Show3DResults.INSTANCE);
      GUITools.add(p, label1,       0, 0, 2, 1, 0, 0,  12,0);
      GUITools.add(p, label3,       0, 1, 1, 1, 0, 18, 6, 12);
      GUITools.add(p, m_fcField,    1, 1, 1, 1, 0, 0,  6,0);
      GUITools.add(p, label4,       0, 2, 1, 1, 0, 18, 6, 12);
      GUITools.add(p, m_invField,   1, 2, 1, 1, 0, 0,  12,0);
      GUITools.add(p, m_showMovB,   0, 3, 2, 1, 0, 18, 0,0);

      dbPanel = new JPanel(new GridBagLayout());
      dbLabel = new JLabel("<html><b>Common DB Processes</b>");
      DatabaseView dbV = new DatabaseView();
      GUITools.add(dbPanel, dbLabel,   0, 0, 1, 1, 0,  0, 12,0);
      // The database view fills both ways with weight, so it takes the extra space under its
      // label.
      GUITools.add(dbPanel, dbV,       0, 1, 2, 1, 0, 18, 0,0, GridBagConstraints.BOTH, 1, 1);

      simPanel = new JPanel(new GridBagLayout());
      GUITools.add(simPanel, p,       0, 0, 1, 1, 12, 12, 12,12);
      GUITools.add(simPanel, dbPanel, 0, 1, 1, 1,  0, 12, 12,12, GridBagConstraints.BOTH, 1, 1);

      setViewportView(simPanel);
      // Registered last, so update() cannot be reached before all three fields are assigned.
      Model.getModel().addObserver(this);
   }

   /**
     Updates portions of the view that are changed after
     Model events.
     */
   public void update(Observable o, Object arg)
   {
      if (arg==Event.RESULTS_CHANGE) {
         // Missing results and results without a movie both count as "no movie".
         if (Model.getModel().getResults()==null
          || Model.getModel().getResults().getMovie()==null) {
            m_showMovB.setEnabled(false);
            m_invField.setText("");
            m_fcField.setText("");
         } else {
            m_showMovB.setEnabled(true);
            // The interval comes from the config's outFreq, so this branch also needs a non-null
            // config; for example, outFreq 50 and a 20-frame movie display 50 and 20.
            m_invField.setText(""+Model.getModel().getConfig().outFreq);
            m_fcField.setText(""+Model.getModel().getResults().getMovie().getNumFrames());
         }
      }
   }
}
