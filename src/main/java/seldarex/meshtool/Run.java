package seldarex.meshtool;

import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import seldarex.Libs;

/**
 * Starts KMC-Mesh; the one optional argument is an initial configuration (.abk) to open.
 */
public class Run {
    public static void main(final String[] args) {
        // VTK must be loaded before View builds its vtkPanel, and menus must be heavyweight to
        // show over it.
        Libs.loadVTK();
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        new ModelActor(Model.INSTANCE, View.INSTANCE.get3DView().getRenderer());
        View.INSTANCE.show();
        
        if (args.length > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    Actions.OPEN.initFromMesh(new File(args[0]));
                }
            });
        }
    }
}
