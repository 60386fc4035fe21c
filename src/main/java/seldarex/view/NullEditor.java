package seldarex.view;

import javax.swing.JPanel;

/**
  An empty editor panel.
  */
public class NullEditor extends JPanel
{
   /**
    * It adds no components and keeps JPanel's default FlowLayout.
    */
   public NullEditor()
   {
   }
}
