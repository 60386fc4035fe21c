/*
 * Base for modal dialogs with a content panel on top and right-aligned Ok and/or Cancel buttons
 * below a separator. Subclasses fill the panel obtained from getDlgPanel and may override ok or
 * cancel, both of which just close the dialog. They report the outcome through getResult. Showing
 * the dialog centres it on its parent.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Class provides a standardized look and feel for simple modal dialogs.
 *
 */

public abstract class ModalDlg extends JDialog {
    /**
     * Bit flags for the buttons argument; OK | CANCEL shows both.
     */
    public static final int OK     = 1<<0;
    public static final int CANCEL = 1<<1;

    /**
     * returns a java.lang.Object containing the result of the modal dialog.
     *
     * @return a java.lang.Object that is the result of the modal dialog.
     */
    public abstract Object getResult();

    private JPanel m_dlgPane;

    private void init(int buttons) {
        setResizable(false);

        m_dlgPane = new JPanel();
        getContentPane().add(m_dlgPane, BorderLayout.CENTER);

        JPanel p = new JPanel(new GridBagLayout());
        getContentPane().add(p, BorderLayout.SOUTH);

        // The separator spans ten grid columns and stretches across the row.
        GUITools.add(p, new JSeparator(), 0, 0, 10, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1, 0);

        // used only to size the buttons uniformly
        JButton sizer = new JButton("CANCEL");

        // Glue holding all the horizontal weight takes the spare width, pushing the buttons to the
        // right.
        GUITools.add(p, Box.createGlue(),
            0, 1, 1, 1, 0, 12, 0, 0, GridBagConstraints.NONE, 1, 0);

        if((buttons & CANCEL) != 0){
            JButton cancel = new JButton("Cancel");

            cancel.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        cancel();
                    }
            });

            // The sizer is never added; it only lends its preferred size so both buttons are
            // equally wide.
            cancel.setPreferredSize(sizer.getPreferredSize());

            GUITools.add(p, cancel,
                1, 1, 1, 1, 12, 0, 12, 12);
        }

        if((buttons & OK) != 0){
            JButton ok = new JButton("Ok");

            ok.addActionListener(
                new ActionListener(){
                    public void actionPerformed(ActionEvent event){
                        ok();
                    }
            });

            ok.setPreferredSize(sizer.getPreferredSize());

            // Pressing Enter in the dialog triggers Ok.
            getRootPane().setDefaultButton(ok);

            GUITools.add(p, ok,
                2, 1, 1, 1, 12, 0, 12, 12);
        }
    }

    public ModalDlg(int buttons) {
        super((Frame)null, true);
        init(buttons);
    }

    public ModalDlg(Frame owner, int buttons) {
        super(owner, true);
        init(buttons);
    }

    public ModalDlg(Dialog owner, int buttons) {
        super(owner, true);
        init(buttons);
    }

    protected void ok() {
        dispose();
    }

    protected void cancel() {
        dispose();
    }

    public Container getDlgPanel(){
        return m_dlgPane;
    }

    public void setVisible(boolean visible) {
        if(visible) {
            Container parent = getParent();

            // With a parent at (100,50) sized 800x600 and a 200x100 dialog, the offset is
            // (300,250) and the location is (400,300). The size must be set, for example by pack,
            // before showing.
            int parentX = parent.getWidth()/2;
            int parentY = parent.getHeight()/2;

            int dlgX = parentX-getWidth()/2;
            int dlgY = parentY-getHeight()/2;

            this.setLocation(parent.getX()+dlgX, parent.getY()+dlgY);
        }

        super.setVisible(visible);
    }
}
