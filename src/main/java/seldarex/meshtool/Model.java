package seldarex.meshtool;

import java.util.Arrays;
import java.util.Observable;
import java.util.Vector;

import seldarex.model.Atom;
import seldarex.model.Mesh;
import seldarex.model.Point3D;

public class Model extends Observable {
    /**
     * Single shared model; the constructor is private.
     */
    public static final Model INSTANCE = new Model();
    
    public static final Object CLEARED = new Object();
    public static final Object INIT = new Object();
    public static final Object CURRENT_LAYER = new Object();
    public static final Object SHOW_LAYER_OPT = new Object();
    
    private double dx, dy, dz;
    private int numx, numy, numz;
    private int selected;   // currently active Layer
    
    private Vector<Layer> layers;
    
    private boolean showLayer;  // show the yellow layer boundaries
    
   
    private Model() {
        layers = new Vector<Layer>();
        clear();
    }
    
    /**
     * A selected value of -1 means no layer is current, and ModelActor checks for it before
     * drawing the layer box.
     */
    public void clear() {
        dx = dy = dz = 0.0;
        numx = numy = numz = 0;
        showLayer = true;
        selected = -1;
        layers.clear();
        
        setChanged();
        notifyObservers(CLEARED);
    }
    
    public Point3D getMinPt() {
        return new Point3D(0,0,0);
    }
    
    public Point3D getMaxPt() {
        // With numx=10 and dx=2, the x extent is 20.
        return new Point3D(numx * dx, numy * dy, numz * dz);
    }
    
    public double getAtomRadius() {
        // Neighbouring atoms dx apart just touch.
        return 0.5 * dx;
    }
    
    public boolean getShowLayer() {
        return showLayer;
    }
    
    public void setShowLayer(boolean showIt) {
        this.showLayer = showIt;
        setChanged();
        notifyObservers(SHOW_LAYER_OPT);
    }
    
    /**
     * The work runs on PleaseWaitDlg's thread, so INIT and CURRENT_LAYER observers are notified
     * off the caller's thread.
     */
    public void init(final int numx,
            final int numy,
            final int numz,
            final double dx, 
            final double dy, 
            final double dz) {
        PleaseWaitDlg.showDlg(new Runnable() {
            public void run() {
                // Set while the dialog shows; showDlg has made it by now.
                PleaseWaitDlg.setMsg("Analyzing Mesh...");
                _init(numx, numy, numz, dx, dy, dz);
                // Runs after _init so layer 0 exists when CURRENT_LAYER observers read it.
                setSelected(0);
            }
        });
    }
    
    private void _init(int numx, int numy, int numz, double dx, double dy, double dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.numx = numx;
        this.numy = numy;
        this.numz = numz;
        
        layers.removeAllElements();
        for (int i=0; i<numz; i++) {
            // Types cycle through TYPE_A, TYPE_B and TYPE_C. Layer 4 gets TYPE_B at z=4*dz.
            layers.add(new Layer(this, numx, numy, i*dz, i%3));
        }
        
        setChanged();
        notifyObservers(INIT);
    }
    
    /**
     * Derives the spacings from the atoms of groups 0 and 1, and the grid from them and the mesh's
     * extent. At least one atom is required, or get(0) throws.
     */
    public void init(Mesh mesh) {
        Vector<Double> zvals = new Vector<Double>();
        Atom[] aA = mesh.getAtoms(Mesh.TYPE_INACTIVE);
        Atom[] aB = mesh.getAtoms(Mesh.TYPE_ACTIVE);
        Atom[] atoms = new Atom[aA.length + aB.length];
        System.arraycopy(aA, 0, atoms, 0, aA.length);
        System.arraycopy(aB, 0, atoms, aA.length, aB.length);
        
        // Gather the list of possible z coordinates
        Double _z;
        for (int i=0; i<atoms.length; i++) {
            _z = new Double(atoms[i].getPos().z);
            // z values must match exactly to count as one layer.
            if (!zvals.contains(_z))
                zvals.add(_z);
        }
        int numz = zvals.size();
        System.out.println("found numz = " + numz);
        sortVector(zvals);
        
        // Determine dz = distance between z1 and z2;
        double z1 = zvals.get(0).doubleValue();
        // Spacing comes from the two lowest z values. Atoms on one layer alone do not tell it, so
        // that layer takes the whole extent.
        double dz = (numz>1 ? zvals.get(1).doubleValue()-z1 : mesh.getMax().z);
        System.out.println("found dz = " + dz);
        
        // Gather the atoms on the first layer ( z = z1)
        Vector<Atom> atz1 = new Vector<Atom>();
        for (int i=0; i<atoms.length; i++)
            if (atoms[i].getPos().z == z1)
                atz1.add(atoms[i]);
        
        // Gather the x coordinates of the atoms sharing the first atom's y coordinate
        double y2 = atz1.get(0).getPos().y;
        Vector<Double> _x = new Vector<Double>();
        for (int i=0; i<atz1.size(); i++) {
            if (atz1.get(i).getPos().y == y2)
                _x.add(new Double(atz1.get(i).getPos().x));
        }
        // Determine numx and dx; a single column, like a single layer, takes the whole extent
        int numx = _x.size();
        System.out.println("found numx=" + numx);
        sortVector(_x);
        double dx = (numx>1 ? _x.get(1).doubleValue() - _x.get(0).doubleValue() : mesh.getMax().x);
        System.out.println("found dx=" + dx);
        
        // Gather the y coordinates of the atoms sharing the first atom's x coordinate
        double x2 = atz1.get(0).getPos().x;
        Vector<Double> _y = new Vector<Double>();
        for (int i=0; i<atz1.size(); i++) {
            if (atz1.get(i).getPos().x == x2)
                _y.add(new Double(atz1.get(i).getPos().y));
        }
        // Determine numy and dy; a single row takes the whole extent
        int numy = 2* _y.size();
        System.out.println("found numy=" + numy);
        sortVector(_y);
        double dy = (_y.size()>1 ? (_y.get(1).doubleValue() - _y.get(0).doubleValue())/2.0 : mesh.getMax().y);
        System.out.println("found dy=" + dy);
        
        // The extent on the file's second line, numx*dx, numy*dy and numz*dz, also counts odd rows,
        // partial rows and empty top layers, which the atoms alone do not show.
        numx = (int)Math.round(mesh.getMax().x / dx);
        numy = (int)Math.round(mesh.getMax().y / dy);
        numz = (int)Math.round(mesh.getMax().z / dz);
        
        // Build layers
        init(numx, numy, numz, dx, dy, dz);
        
        // Initialize elements (set atomic types, removing atoms as we go)
        Element[] fe = getFlatElems();
        // Each atom claims the first free element within tolerance. Its slot is then nulled so no
        // two atoms share an element. Every atom must find one, since -1 is not a valid index.
        for (int i=0; i<atoms.length; i++) {
            int ei = getElemCloseTo(fe, atoms[i]);
            // Group 0 atoms become TYPE_B; all others become TYPE_C.
            fe[ei].setType((atoms[i].getGroup() == Mesh.TYPE_INACTIVE ? Layer.TYPE_B : Layer.TYPE_C));
            fe[ei] = null;
        }
    }
    
    private int getElemCloseTo(Element[] elements, Atom atom) {
        // A tenth of the smallest spacing: dx=1, dy=0.9 and dz=0.8 give 0.08.
        double TOL = Math.min(getDX(), Math.min(getDY(), getDZ())) / 10.0;
        Element element = null;
        int elementi = -1;
        final Point3D pos = atom.getPos();
        for (int i=0; i<elements.length; i++) {
            if (elements[i] == null)
                continue;
            element = elements[i];
            if (Math.abs(element.x() - pos.x) < TOL &&
                Math.abs(element.y() - pos.y) < TOL &&
                Math.abs(element.z() - pos.z) < TOL) {
                elementi = i;
                break;
            }
        }
        return elementi;
    }
    
    /**
     * The flat index is l*numx*numy + x*numy + y. With numx=4 and numy=6, layer 1, x=2, y=3 maps
     * to 24+12+3=39.
     */
    private Element[] getFlatElems() {
        Element[] fe = new Element[numx * numy * numz];
        for (int l=0; l<numz; l++) {
            Element[][] elems = getLayer(l).getElements();
            for (int x=0; x<elems.length; x++) {
                for (int y=0; y<elems[x].length; y++) {
                    fe[l*numx*numy + x*numy + y] = elems[x][y];
                }
            }
        }
        return fe;
    }
    
    /**
     * Sorts the vector in place by ascending value.
     */
    private final void sortVector(Vector<Double> vec) {
        Double[] array = vec.toArray(new Double[vec.size()]);
        
        Arrays.sort(array);
        vec.removeAllElements();
        
        for (int i=0; i<array.length; i++)
            vec.add(array[i]);
    }
    
    public int getSelected() {
        return this.selected;
    }
    
    public void setSelected(int selected) {
        this.selected = selected;
        setChanged();
        notifyObservers(CURRENT_LAYER);
    }
    
    public Layer getLayer(int z) {
        return layers.get(z);
    }
    
    public double getDX() {
        return this.dx;
    }
    
    public double getDY() {
        return this.dy;
    }
    
    public double getDZ() {
        return this.dz;
    }
    
    public int getNumZ() {
        return this.numz;
    }
}
