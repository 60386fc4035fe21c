/*
 * Mirrors one Layer in the VTK scene: the actor adds itself to the renderer, holds one
 * ElementActor per cell of the layer's x-by-y grid, and observes the layer. A MOVED notice, which
 * Layer sends from setZ and setType, throws the element actors away, builds them anew from the
 * same grid and repaints the 3D panel.
 */
package seldarex.meshtool;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import vtk.vtkActor;
import vtk.vtkRenderer;

public class LayerActor extends vtkActor implements Observer {
    private final Vector<vtkActor> children;
    private vtkRenderer ren;
    private final Layer layer;
    
    public LayerActor(Layer layer, vtkRenderer ren) {
        this.layer = layer;
        this.ren = ren;
        this.children = new Vector<vtkActor>();
        
        layer.addObserver(this);
        ren.AddActor(this);
        
        createChildren();
        layer.addObserver(this);
    }
        
    private void createChildren() {
        Element[][] elements = layer.getElements();
        for (int x=0; x<elements.length; x++)
            for (int y=0; y<elements[x].length; y++)
                children.add(new ElementActor(elements[x][y], ren));
    }
    
    /**
     * Public so ModelActor can clear a layer's element actors when it drops the whole model.
     */
    public void removeChildren() {
        for (int i=0; i<children.size(); i++) {
            vtkActor actor = children.get(i);
            ren.RemoveActor(actor);
        }
        children.removeAllElements();
    }
    
    public void update(Observable o, Object arg) {
        if (arg == Layer.MOVED) {
            removeChildren();
            createChildren();
            View.INSTANCE.get3DView().get3DPanel().repaint();
        }
    }
}
