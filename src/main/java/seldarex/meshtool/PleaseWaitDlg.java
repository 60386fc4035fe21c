/*
 * Runs a task on a new thread while one shared modal dialog shows a message and a progress bar.
 * The task updates them through setMsg and setProgress. When it returns, the dialog is hidden
 * through the event queue, which ends showDlg's blocking setVisible call.
 */
package seldarex.meshtool;

import common.GUITools;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class PleaseWaitDlg extends JDialog {
    private static PleaseWaitDlg INSTANCE = null;
    private final JLabel message;
    private final JProgressBar progBar;
    private final JFrame parent;
    
    /**
     * Returns only after the task has finished and the dialog is hidden, because the modal
     * setVisible(true) at the end blocks until then; Model.init relies on this to use the new
     * layers right after the call.
     */
    public static void showDlg(final Runnable op) {
        if (INSTANCE == null)
            INSTANCE = new PleaseWaitDlg(View.INSTANCE.getFrame());
        
        // Execute the given task in a separate thread. The dialog is hidden through the event
        // queue, so when this runs on the event thread the hiding waits for the modal dialog to
        // show, even when the task ends first.
        Thread thread = new Thread() {
            public void run() {
                op.run();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        hideDlg();
                    }
                });
            }
        };
        thread.start();
        
        // Center the dialog
        Dimension mySize = INSTANCE.parent.getSize();
        Dimension prefSize = INSTANCE.getPreferredSize();
        // Example: an 800 by 500 parent at (100,50) and a 224 by 80 dialog give x = 400-112+100 =
        // 388 and y = 250-40+50 = 260.
        int x = mySize.width/2 - prefSize.width/2;
        int y = mySize.height/2 - prefSize.height/2;
        x += INSTANCE.parent.getLocation().x;
        y += INSTANCE.parent.getLocation().y;
        
        // Display ourself
        INSTANCE.setLocation(x, y);
        INSTANCE.setVisible(true);
    }
    
    private PleaseWaitDlg(JFrame ancestor) {
        // Modal, which is what makes setVisible(true) block in showDlg.
        super(ancestor, "Please Wait...", true);
        
        this.parent = ancestor;
        
        message = new JLabel("Please wait...");
        progBar = new JProgressBar(0,100);
        progBar.setPreferredSize(new Dimension(200,30));
        
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        GUITools.add(pane,message, 0,0, 1,1, 12, 12, 6, 12);
        GUITools.add(pane,progBar, 0,1, 1,1, 0, 12, 12, 12);
        
        pack();
    }
    
    public static void hideDlg() {
        assert INSTANCE != null;
        INSTANCE.setVisible(false);
    }
    
    public static void setMsg(String msg) {
        assert INSTANCE != null;
        INSTANCE.message.setText(msg);
    }
    
    public static void setProgress(double fraction) {
        assert INSTANCE != null;
        // Fractions map onto the 0 to 100 range by truncation, so 0.5 gives 50 and 0.999 gives 99.
        INSTANCE.progBar.setValue((int)(fraction*100));
    }
}
