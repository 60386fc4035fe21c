package seldarex.meshtool;

import java.util.Observable;

/**
 * A Layer extends Observable in order to signal that it has moved.
 *
 */
public class Layer extends Observable {
    /**
     * Observers test for this sentinel with ==, so it must stay one shared instance.
     */
    public static final Object MOVED = new Object();
    
    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
    public static final int TYPE_C = 2;
    
    private Element elements[][];   // elements[x][y]
    private Model model;
    private double z;
    private int type;
    
    public Layer(Model model, int numx, int numy, double z, int type) {
        this.model = model;
        this.elements = new Element[numx][numy];
        this.type = type;
        this.z = z;
        
        for (int x=0; x<elements.length; x++)
            for (int y=0; y<elements[x].length; y++)
                elements[x][y] = new Element(model, this, x, y);
    }
    
    public Element[][] getElements() {
        return elements;
    }
    
    /**
     * setChanged must come before notifyObservers, or Observable sends nothing.
     */
    public void setZ(double z) {
        this.z = z;
        setChanged();
        notifyObservers(MOVED);
    }
    
    public double getZ() {
        return this.z;
    }
    
    /**
     * @return the translation from atom position to element index position, in the +X direction.
     * @param x index within layer
     * @param y index within layer
     */
    public double getOffsetX(int x, int y) {
        // TYPE_A and TYPE_C shift odd rows by half dx, and TYPE_B shifts even rows. With dx=2, row
        // 1 of a TYPE_A layer is offset by 1.0.
        switch (type) {
        case TYPE_A:
            return (isOdd(y) ? 0.5*model.getDX() : 0.0);
        case TYPE_B:
            return (isEven(y) ? 0.5*model.getDX() : 0.0);
        case TYPE_C:
            return (isOdd(y) ? 0.5*model.getDX() : 0.0);
        default:
            assert false;
            return 0.0;
        }
    }
    
    /**
     * @return the translation from atom position to element index position, in the +Y direction.
     * @param x index within layer
     * @param y index within layer
     */
    public double getOffsetY(int x, int y) {
        // Each type shifts by a further third of dy. With dy=3 the offsets are 0, 1 and 2 for
        // TYPE_A, TYPE_B and TYPE_C.
        switch (type) {
        case TYPE_A:
            return 0.0;
        case TYPE_B:
            return model.getDY() / 3.0;
        case TYPE_C:
            return model.getDY() / 3.0 * 2.0;
        default:
            assert false;
            return 0.0;
        }
    }
    
    private final boolean isOdd(int n) {
        return (n%2 != 0);
    }
    
    private final boolean isEven(int n) {
        return (n%2 == 0);
    }
    
    /**
     * Reports MOVED so that LayerActor rebuilds its element actors with the new offsets.
     */
    public void setType(int type) {
        this.type = type;
        setChanged();
        notifyObservers(MOVED);
    }
}
