package seldarex.meshtool;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import seldarex.model.Point3D;

import vtk.vtkActor;
import vtk.vtkAxes;
import vtk.vtkCubeSource;
import vtk.vtkPolyDataMapper;
import vtk.vtkRenderer;

/**
 * ModelActor contains all Layers, and the AxesBox
 */
public class ModelActor extends vtkActor implements Observer {
    private Vector<vtkActor> children;
    private vtkRenderer ren;
    private Model model;
    
    // The translucent layer box (highlights the current layer) is removed and replaced
    // every time the user changes the current layer, for simplicity.
    private vtkActor layerBox;
    
    public ModelActor(Model model, vtkRenderer ren) {
        this.model = model;
        this.ren = ren;
        
        this.layerBox = null;
        this.children = new Vector<vtkActor>();
        
        model.addObserver(this);
        ren.AddActor(this);
    }
    
    /**
     * LayerActors also drop their element actors. The layer box is not in children, so it is
     * removed separately.
     */
    private void removeChildren() {
        for (int i=0; i<children.size(); i++) {
            vtkActor actor = children.get(i);
            ren.RemoveActor(actor);
            if (actor instanceof LayerActor)
                ((LayerActor)actor).removeChildren();
        }
        if (layerBox != null) {
            ren.RemoveActor(layerBox);
            layerBox = null;
        }
        children.removeAllElements();
    }
    
    private vtkActor createLayerBox() {
        vtkCubeSource cubeSrc = new vtkCubeSource();
        cubeSrc.SetXLength(model.getMaxPt().x - model.getMinPt().x);
        cubeSrc.SetYLength(model.getMaxPt().y - model.getMinPt().y);
        cubeSrc.SetZLength(model.getDZ());
        // The box spans the whole model in x and y and is one dz thick, centred on the selected
        // layer's z. With numx=10 and dx=2, it is 20 long and centred at x=10.
        cubeSrc.SetCenter((model.getMaxPt().x - model.getMinPt().x) / 2.0, (model.getMaxPt().y - model.getMinPt().y) / 2.0, model.getSelected() * model.getDZ());
        vtkPolyDataMapper cubeMapper = new vtkPolyDataMapper();
        cubeMapper.SetInputConnection(cubeSrc.GetOutputPort());
        
        vtkActor layerBox = new vtkActor();
        layerBox.GetProperty().SetRepresentationToSurface();
        layerBox.GetProperty().SetOpacity(0.5);
        layerBox.GetProperty().SetColor(1,1,0); // yellow
        layerBox.SetMapper(cubeMapper);
        
        return layerBox;
    }
    
    /**
     * Create the axes box
     */
    private vtkActor createAxisActor() {
        vtkAxes axes = new vtkAxes();
        axes.SetScaleFactor(4.0);
        
        vtkPolyDataMapper axesMapper = new vtkPolyDataMapper();
        axesMapper.SetInputConnection(axes.GetOutputPort());
        
        vtkActor actor = new vtkActor();
        actor.SetMapper(axesMapper);
        return actor;
    }
    
    public void update(Observable o, Object arg) {
        // The event thread renders this renderer while the build runs on PleaseWaitDlg's thread;
        // the panel's lock, which Render() holds, keeps the scene unchanged while it renders.
        synchronized (View.INSTANCE.get3DView().get3DPanel()) {
            // CLEARED only empties the scene; INIT rebuilds it.
            if (arg == Model.CLEARED) {
                removeChildren();
                View.INSTANCE.get3DView().get3DPanel().repaint();
            }
        
            if (arg == Model.INIT) {
                removeChildren();

                // Initialize ElementActors (assumes elements are all the same size)
                ElementActor.setRadius(model.getAtomRadius());
            
                // The radius is set before any LayerActor creates its element actors.
                int nz = model.getNumZ();
                for (int i=0; i<nz; i++) {
                    PleaseWaitDlg.setMsg("Adding Layer "+(i+1)+" of "+nz+"...");
                    Layer layer = model.getLayer(i);
                    children.add(new LayerActor(layer, ren));
                    // Progress is the fraction of layers built: layer 3 of 12 gives 0.25.
                    PleaseWaitDlg.setProgress((i+1)/(double)nz);
                }
            
                // Add the AxesBox
                vtkActor actor = createAxisActor();
                children.add(actor);
                ren.AddActor(actor);
            
                // Readjust the view to the whole mesh: its elements start empty, so hidden, and
                // resetCamera() would fit only the visible axes
                Point3D min = model.getMinPt(), max = model.getMaxPt();
                ren.ResetCamera(min.x, max.x, min.y, max.y, min.z, max.z);
                View.INSTANCE.get3DView().get3DPanel().repaint();
            }
        
            if (arg == Model.CURRENT_LAYER || arg == Model.SHOW_LAYER_OPT) {
                // The old box goes before a new one is made. None is drawn while no layer is
                // selected or the option is off.
                if(layerBox != null) ren.RemoveActor(layerBox);
                if(model.getSelected() >= 0 && model.getShowLayer()) {
                    layerBox = createLayerBox();
                    ren.AddActor(layerBox);
                }
            
                View.INSTANCE.get3DView().get3DPanel().repaint();
            }
        }
    }
}
