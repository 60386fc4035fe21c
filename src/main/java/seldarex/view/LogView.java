/*
 * Builds a panel with a "Log" header above a read-only, always-scrollable text area. The scroll
 * pane registers itself as an observer with Log. Each update appends the argument's text as a new
 * line and scrolls to the bottom.
 */
package seldarex.view;

import common.GUITools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import seldarex.model.Log;

/**
  The GUI that displays the log.
  */
public class LogView extends JPanel
{


   public LogView()
   {
      setLayout(new GridBagLayout());

      // The header fills only horizontally, while the content fills both ways and takes the extra
      // space.
      GUITools.add(this, new HeaderPanel(), 0, 0, 1, 1, 0, 0,  0,0, GridBagConstraints.HORIZONTAL, 1, 0);
      GUITools.add(this, new Content(),     0, 1, 1, 1, 0, 0,  0,0, GridBagConstraints.BOTH, 1, 1);
   }



   private class HeaderPanel extends JPanel
   {
      public HeaderPanel()
      {
         setLayout(new GridBagLayout());
         JLabel logL = new JLabel("Log");
         // The resource path resolves relative to this class's package, seldarex.view.
         logL.setIcon(new ImageIcon(this.getClass().getResource("images/log.png")));
         GUITools.add(this, logL, 0, 0, 1, 1, 2, 2, 2, 0, GridBagConstraints.NONE, 1, 0);
      }
   }



   private class Content extends JScrollPane implements Observer
   {
      private final JTextArea i_area = new JTextArea();

      public Content()
      {
         i_area.setEditable(false);
         setViewportView(i_area);
         setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_ALWAYS);
         setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
         // Each new Content registers with Log, so every instance receives the messages that
         // follow.
         Log.register(this);
      }

      public void update(Observable o, Object arg)
      {
         // arg must be non-null because toString is called on it. Moving the scroll bar to its
         // maximum keeps the newest line in view.
         i_area.append(arg.toString()+"\n");
         int max = getVerticalScrollBar().getMaximum();
         getVerticalScrollBar().setValue(max);
      }

   }





}
