/*
 * Builds the application's single main window when the class loads. Its frame has a split pane
 * with the 3D view on the left and the 2D editor on the right, the menu bar, and a close handler
 * that sends the window's close button through the shared exit action. Other classes reach the
 * frame and both views through INSTANCE, and show() makes the window visible.
 */
package seldarex.meshtool;

import common.GUITools;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

public class View {
    public static final View INSTANCE = new View();
    
    private final JFrame m_frame;
    private final View3D m_3dview;
    private final Editor2D m_2dedit;
    
    private View() {
        // Create Views
        m_frame = new JFrame("KMC Mesh Generator");
        m_3dview = new View3D();
        m_2dedit = new Editor2D();
        
        // Finish creating the frame
        JSplitPane splitpane = new JSplitPane();
        // Splits added width evenly between the two views when the frame is resized.
        splitpane.setResizeWeight(0.5);
        splitpane.setContinuousLayout(true);
        splitpane.setLeftComponent(m_3dview);
        splitpane.setRightComponent(m_2dedit);
        
        m_frame.getContentPane().setLayout(new BorderLayout());
        m_frame.getContentPane().add(splitpane, BorderLayout.CENTER);
        m_frame.setSize(800,500);
        
        m_frame.setJMenuBar(new MTMenuBar());
        m_frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                Actions.EXIT.actionPerformed(null);
            }
        });
        
        GUITools.centerFrame(m_frame);
        
        // set the divider location before the frame has been made visible
        // (so that its size is just what was set above)
        splitpane.setDividerLocation((int)(m_frame.getSize().width / 2.1));
    }
    
    public View3D get3DView() {
        return m_3dview;
    }
    
    public Editor2D get2DEditor() {
        return m_2dedit;
    }
    
    public void show() {
        m_frame.setVisible(true);
    }
    
    public JFrame getFrame() {
        return m_frame;
    }
}
