/*
 * Wraps a VTK render panel and a small toolbar in a scroll pane. The renderer starts with a dark
 * grey background and a camera at z = 100 aimed at the origin. The toolbar's toggle turns the
 * model's yellow current-layer box on and off, and its button refits the camera to the scene and
 * turns it back to a straight top-down view.
 */
package seldarex.meshtool;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import vtk.vtkCamera;
import vtk.vtkPanel;
import vtk.vtkRenderer;

public class View3D extends JScrollPane {
    private final vtkPanel m_3dPanel;
    private final vtkRenderer ren;
    
    public View3D() {
        this.m_3dPanel = new vtkPanel();
        
        this.ren = m_3dPanel.GetRenderer();
        ren.SetBackground(0.2, 0.2, 0.2);
        ren.GetActiveCamera().SetPosition(0,0,100);
        ren.GetActiveCamera().SetFocalPoint(0,0,0);
        
        JPanel sub = new JPanel() {
            public void setBounds(int x, int y, int w, int h) {
                // Pass the bounds on to the 3D panel instead of resizing this container.
                m_3dPanel.setLocation(x,y);
                m_3dPanel.setSize(w,h);
            }
        };
        sub.setLayout(null);
        sub.add(m_3dPanel);
        
        JPanel container = new JPanel(new BorderLayout());
        container.add(createToolBar(), BorderLayout.NORTH);
        container.add(sub, BorderLayout.CENTER);
        
        setViewportView(container);
    }
    
    private JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar();
        
        toolbar.add(new HLToggler());
        toolbar.addSeparator();
        toolbar.add(new ResetView());
        
        return toolbar;
    }
    
    public vtkPanel get3DPanel() {
        return m_3dPanel;
    }
    
    public vtkRenderer getRenderer() {
        return this.ren;
    }
    
    private class HLToggler extends JToggleButton implements ItemListener {
        public HLToggler() {
            // The icon is looked up relative to the class's package on the classpath, so layer.gif
            // must sit there.
            super(new ImageIcon(View3D.this.getClass().getResource("layer.gif")));
            setMargin(new Insets(0,0,0,0));
            addItemListener(this);
            // Done after the listener is added, so the change from unselected fires
            // itemStateChanged and the model's show flag starts true along with the button.
            setSelected(true);
        }
        
        public void itemStateChanged(ItemEvent evt) {
            // Model then sends SHOW_LAYER_OPT, on which ModelActor removes the layer box and adds
            // a new one only if a layer is selected and showing is on.
            Model.INSTANCE.setShowLayer(this.isSelected());
        }
    }
    
    private class ResetView extends JButton implements ActionListener {
        public ResetView() {
            super("Reset View");
            addActionListener(this);
        }
        
        public void actionPerformed(ActionEvent evt) {
            vtkCamera cam = ren.GetActiveCamera();
            // This refits the same camera object fetched above, so the focal point read next is
            // the refitted one.
            get3DPanel().resetCamera();
            
            // Place the camera on +z above the focal point, looking down -z, with no roll.
            double[] fp = cam.GetFocalPoint();
            // Example: a focal point of (5,3,0) puts the camera at (5,3,100).
            cam.SetPosition(fp[0],fp[1],100);
            cam.SetRoll(0);
            // The moved camera needs a new clipping range, or the model falls outside it.
            get3DPanel().resetCameraClippingRange();
            
            get3DPanel().UpdateLight();
            get3DPanel().repaint();
        }
    }
}
