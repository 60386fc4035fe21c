/*
 * Shows a modal dialog that collects a mesh size (three integer counts) and an atom spacing (three
 * decimal values), with defaults already filled in. The constructor lays out the labels and fields
 * on a grid, packs the window, then loads the defaults. ok parses all six fields into a new
 * Values, closes through the base class and only then stores the object. cancel clears it. Callers
 * read getResult once the dialog is dismissed and get either that Values or null.
 */
package seldarex.meshtool.dlg;

import common.GUITools;
import common.ModalDlg;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

import seldarex.meshtool.View;

public class CreateMeshDlg
   extends ModalDlg
{
   /**
    * Plain holder for what the user typed: three counts and three spacings, with no range checks
    * applied.
    */
   public static class Values
   {
      public int numx, numy, numz;
      public double dx, dy, dz;
   }
   
   private JTextField m_numx, m_numy, m_numz, m_dx, m_dy, m_dz;
   /**
    * Null until ok succeeds, and set back to null by cancel.
    */
   private Values result;
   
   public CreateMeshDlg()
   {
      super( View.INSTANCE.getFrame(), OK | CANCEL );
      setTitle( "Create Mesh" );
      Container dlgPanel = getDlgPanel();
      dlgPanel.setLayout( new GridBagLayout() );
      
      // create controls
      JLabel lbl = new JLabel( "<html><b>Mesh Size" );
      JLabel lblNumx = new JLabel( "Atoms X:" );
      m_numx = createRATF();
      JLabel lblNumy = new JLabel( "Atoms Y:" );
      m_numy = createRATF();
      JLabel lblNumz = new JLabel( "Layers:" );
      m_numz = createRATF();
      JLabel lblAtomSpacing = new JLabel( "<html><b>Atom Spacing" );
      JLabel lblDx = new JLabel( "dx:" );
      m_dx = createRATF();
      JLabel lblDy = new JLabel( "dy:" );
      m_dy = createRATF();
      JLabel lblDz = new JLabel( "dz:" );
      m_dz = createRATF();
      
      // add controls to panel
      int i = 0;
      // Row index i: each header spans both columns, and each label and field pair shares one row
      // (label in column 0, field in column 1), so i advances only after the field is added.
      GUITools.add( dlgPanel, lbl, 0, i++, 2, 1, 12, 12, 6, 0 );
      GUITools.add( dlgPanel, lblNumx, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_numx, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, lblNumy, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_numy, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, lblNumz, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_numz, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, lblAtomSpacing, 0, i++, 2, 1, 6, 12, 6, 0 );
      GUITools.add( dlgPanel, lblDx, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_dx, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, lblDy, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 1, 1, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_dy, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, lblDz, 0, i, 1, 1, 0, 30, 6, 12,
            GridBagConstraints.NONE, 1, 1, GridBagConstraints.WEST );
      GUITools.add( dlgPanel, m_dz, 1, i++, 1, 1, 0, 0, 5, 0,
            GridBagConstraints.NONE, 0, 0, GridBagConstraints.WEST );
      // The glue sits at grid cell (100,100), past every row and column the controls use.
      GUITools.add( dlgPanel, Box.createGlue(), 100, 100, 1, 1, 0, 0, 0, 0,
            GridBagConstraints.NONE, 1, 1 );
      
      // A field's preferred width comes from its 5-column setting, not its text, so filling in the
      // defaults after pack leaves the layout unchanged.
      pack();
      setToDefaults();
   }
   
   /**
    * Builds the 5-column, right-aligned field that all six numeric inputs share.
    */
   private JTextField createRATF()
   {
      JTextField ret = new JTextField( 5 );
      ret.setHorizontalAlignment( JTextField.RIGHT );
      return ret;
   }

   /**
    * Defaults are 35 by 35 atoms, 3 layers and a spacing of 1.0 on each axis. The constructor is
    * the only caller.
    */
   private void setToDefaults()
   {
      m_numx.setText( "35" );
      m_numy.setText( "35" );
      m_numz.setText( "3" );
      m_dx.setText( "1.0" );
      m_dy.setText( "1.0" );
      m_dz.setText( "1.0" );
   }
   
   /**
    * If a field fails to parse, NumberFormatException escapes before the dialog closes, so it stays
    * open and result is unchanged.
    */
   protected void ok()
   {
      Values values = new Values();
      values.numx = Integer.parseInt( m_numx.getText() );
      values.numy = Integer.parseInt( m_numy.getText() );
      values.numz = Integer.parseInt( m_numz.getText() );
      values.dx = Double.parseDouble( m_dx.getText() );
      values.dy = Double.parseDouble( m_dy.getText() );
      values.dz = Double.parseDouble( m_dz.getText() );
      // Calls the base cancel rather than this class's cancel, because the override would null
      // result. result is assigned only after the dialog has been shut.
      super.cancel(); // use super for general cleanup
      result = values;
   }
   
   protected void cancel()
   {
      // A null result tells the caller that the dialog was cancelled.
      result = null;
      super.cancel();
   }
   
   public Object getResult()
   {
      // Returns a CreateMeshDlg.Values or null, typed as Object, so callers must test for null and
      // cast.
      return result;
   }
}
