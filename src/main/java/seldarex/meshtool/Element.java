package seldarex.meshtool;

import java.util.Observable;

/**
 * One grid position of a Layer, holding an atom of its type or none (type 0). Observers hear
 * every setType.
 */
public class Element extends Observable {
    private final Model m_model;
    private final Layer m_layer;
    private final int m_x, m_y;    // index within the layer
    private int m_type;
    
    public Element(Model model, Layer layer, int x, int y) {
        m_model = model;
        m_layer = layer;
        m_x = x;
        m_y = y;
        m_type = 0;
    }
    
    public int getType() {
        return m_type;
    }
    
    public void setType(int type) {
        m_type = type;
        setChanged();
        notifyObservers();
    }
    
    public double x() {
        return m_x * m_model.getDX() + m_layer.getOffsetX(m_x, m_y);
    }
    
    public double y() {
        return m_y * m_model.getDY() + m_layer.getOffsetY(m_x, m_y);
    }
    
    public double z() {
        return m_layer.getZ();
    }
}
