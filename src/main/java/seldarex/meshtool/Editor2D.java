/*
 * Shows the selected layer of the mesh model as a flat grid of circles and lets the user set
 * element types. The layer combo box and the model's selected index are kept in step in both
 * directions. The model notifies this panel on INIT, CLEARED and CURRENT_LAYER, and each element
 * notifies it on every type change, so every change ends in a repaint of the canvas. Clicks on the
 * canvas and the Fill Layer button both write the type chosen in the type combo box into elements,
 * and the elements' observers then redraw.
 */
package seldarex.meshtool;

import common.GUITools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The 2D editor of the selected layer: a click gives an element the chosen type, and Fill Layer
 * gives it to every element of the layer.
 */
public class Editor2D extends JPanel implements Observer {
    // colours by element type, as in 3D; type 0 is drawn as an outline only
    private static final Color[] COLORS = { Color.LIGHT_GRAY, Color.BLUE, Color.YELLOW };
    
    private final JComboBox m_layers;
    private final JComboBox m_types;
    private final Canvas m_canvas;
    
    public Editor2D() {
        m_layers = new JComboBox();
        m_layers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // update() also moves the choice; only a new one goes to the model
                int i = m_layers.getSelectedIndex();
                // This guard stops the setSelectedIndex in update() from calling setSelected again
                // with the value the model already holds. It also ignores -1, which the combo box
                // reports while it is empty.
                if (i >= 0 && i != Model.INSTANCE.getSelected())
                    Model.INSTANCE.setSelected(i);
            }
        });
        m_types = new JComboBox(new String[] { "Empty", "Type 1", "Type 2" });
        JButton fill = new JButton("Fill Layer");
        fill.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // With no layer selected, getElements returns an empty array, so the fill does
                // nothing.
                Element[][] elements = getElements();
                for (int x=0; x<elements.length; x++)
                    for (int y=0; y<elements[x].length; y++)
                        elements[x][y].setType(m_types.getSelectedIndex());
            }
        });
        
        JToolBar toolbar = new JToolBar();
        toolbar.add(new JLabel("Layer: "));
        toolbar.add(m_layers);
        toolbar.addSeparator();
        toolbar.add(new JLabel("Type: "));
        toolbar.add(m_types);
        toolbar.addSeparator();
        toolbar.add(fill);
        m_canvas = new Canvas();
        
        setLayout(new GridBagLayout());
        GUITools.add(this, toolbar, 0, 0, 1, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1, 0);
        GUITools.add(this, m_canvas, 0, 1, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 1, 1);
        
        // Elements are observed separately, in update on INIT. The model itself is observed here
        // once, for the panel's whole life.
        Model.INSTANCE.addObserver(this);
    }
    
    /**
     * The elements of the selected layer, none while no layer is selected.
     */
    private Element[][] getElements() {
        Model model = Model.INSTANCE;
        // The range check covers the -1 of no selection and any index at or past getNumZ().
        if (model.getSelected() < 0 || model.getSelected() >= model.getNumZ())
            return new Element[0][0];
        return model.getLayer(model.getSelected()).getElements();
    }
    
    public void update(Observable o, Object arg) {
        Model model = Model.INSTANCE;
        // Both INIT and CLEARED empty the combo box, so a newly initialised model does not add its
        // layers after the old names.
        if (arg == Model.INIT || arg == Model.CLEARED) {
            m_layers.removeAllItems();
        }
        if (arg == Model.INIT) {
            // Each element of every layer gets this panel as an observer. Any setType, whether
            // from a click, from Fill Layer or from elsewhere, then repaints the canvas.
            for (int z=0; z<model.getNumZ(); z++) {
                m_layers.addItem("Layer " + (z+1));
                Element[][] elements = model.getLayer(z).getElements();
                for (int x=0; x<elements.length; x++)
                    for (int y=0; y<elements[x].length; y++)
                        elements[x][y].addObserver(this);
            }
        }
        // The count check skips a layer index that the combo box cannot yet show because it holds
        // fewer items.
        if (arg == Model.CURRENT_LAYER && model.getSelected() < m_layers.getItemCount()) {
            m_layers.setSelectedIndex(model.getSelected());
        }
        // This runs for every notification, including element setType calls, whose argument is
        // null.
        m_canvas.repaint();
    }
    
    /**
     * Draws the elements at their x(), y(), the layer's extent fitted to the panel, +y up.
     */
    private class Canvas extends JPanel {
        public Canvas() {
            setBackground(Color.WHITE);
            addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent evt) {
                    Element[][] elements = getElements();
                    for (int x=0; x<elements.length; x++)
                        for (int y=0; y<elements[x].length; y++)
                            if (Math.hypot(evt.getX() - toX(elements[x][y].x()), evt.getY() - toY(elements[x][y].y())) <= radius())
                                elements[x][y].setType(m_types.getSelectedIndex());
                }
            });
        }
        
        // pixels per model unit, with an atom radius of margin on each side
        private double scale() {
            Model model = Model.INSTANCE;
            double r = model.getAtomRadius();
            // Example: a max point of (10, 5), an atom radius of 1 and a 600x350 panel give 600/12
            // = 50 and 350/7 = 50, so 50 pixels per unit. Taking the smaller ratio keeps the whole
            // layer inside the panel.
            return Math.min(getWidth() / (model.getMaxPt().x + 2*r), getHeight() / (model.getMaxPt().y + 2*r));
        }
        
        private double radius() {
            return Model.INSTANCE.getAtomRadius() * scale();
        }
        
        private double toX(double x) {
            // The shift of one radius puts an element at x = 0 fully inside the left margin.
            return (x + Model.INSTANCE.getAtomRadius()) * scale();
        }
        
        private double toY(double y) {
            // Swing's y grows downward, so model y is measured up from the panel's bottom edge. An
            // element at y = 0 sits one radius above that edge.
            return getHeight() - (y + Model.INSTANCE.getAtomRadius()) * scale();
        }
        
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            
            Element[][] elements = getElements();
            int r = (int)radius();
            for (int x=0; x<elements.length; x++) {
                for (int y=0; y<elements[x].length; y++) {
                    Element el = elements[x][y];
                    int cx = (int)toX(el.x());
                    int cy = (int)toY(el.y());
                    // The type indexes COLORS directly, so types must stay within 0 to 2, the
                    // range the type combo box offers.
                    g.setColor(COLORS[el.getType()]);
                    if (el.getType() == 0)
                        g.drawOval(cx-r, cy-r, 2*r, 2*r);
                    else
                        g.fillOval(cx-r, cy-r, 2*r, 2*r);
                }
            }
        }
    }
}
