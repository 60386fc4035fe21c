/*
 * Drives the mesh tool's window from end to end through its menus, dialogs and 3D toolbar, then
 * checks the shared Model singleton and the VTK renderer's actors after each step. One application
 * instance is started once for the whole class and kept in static fields, so each test builds its
 * own mesh with newMesh first. The exception is the first ordered test, which must run before any
 * mesh exists. A toolkit-wide listener counts hides of the Please Wait dialog, and underPleaseWait
 * compares that count before and after a step to know when the background work has ended.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import seldarex.meshtool.Editor2D;
import seldarex.meshtool.Element;
import seldarex.meshtool.ElementActor;
import seldarex.meshtool.Model;
import seldarex.meshtool.PleaseWaitDlg;
import seldarex.meshtool.Run;
import seldarex.meshtool.View;
import seldarex.meshtool.dlg.CreateMeshDlg;
import seldarex.model.Point3D;
import vtk.vtkActor;
import vtk.vtkActorCollection;
import vtk.vtkCamera;
import vtk.vtkRenderer;

/** KMC-Mesh: new mesh, 2D editing followed in 3D, save, open, close, the 3D toolbar. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MeshToolTest {
    /**
     * Set once in start; every test reads the menus it clicks from this frame's menu bar.
     */
    static JFrame frame;
    /**
     * The same singleton the application edits, so tests read their results straight from it
     * rather than from the UI.
     */
    static Model model = Model.INSTANCE;

    /**
     * Counts every COMPONENT_HIDDEN event from a PleaseWaitDlg in this JVM. It only grows, so
     * callers compare against a snapshot instead of resetting it.
     */
    static final AtomicInteger waitDlgHidden = new AtomicInteger();

    /** Starts the work, then waits until the Please Wait dialog has shown and closed again. */
    static void underPleaseWait(Runnable start) throws Exception {
        // Taken before start runs, so a dialog that shows and hides at once still lifts the count
        // above the snapshot. For example, with 3 hides before, the wait ends at the fourth.
        int before = waitDlgHidden.get();
        start.run();
        Gui.waitFor("the Please Wait dialog to close", () -> waitDlgHidden.get() > before);
    }

    static {
        // Registered in the static initializer, so it is in place before start() launches the
        // application and before any dialog can hide. MeshStartTest relies on it too, through
        // underPleaseWait.
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            // Only hides of the Please Wait dialog are counted; other component events pass
            // through uncounted.
            if (e.getID() == ComponentEvent.COMPONENT_HIDDEN && e.getSource() instanceof PleaseWaitDlg)
                waitDlgHidden.incrementAndGet();
        }, AWTEvent.COMPONENT_EVENT_MASK);
    }

    /**
     * Runs once per class, so a single application window serves every test here.
     */
    @BeforeAll
    static void start() throws Exception {
        // An empty argument array starts the tool without a file, which startsWithoutAFile checks
        // as zero layers.
        Run.main(new String[0]);
        frame = View.INSTANCE.getFrame();
    }

    /** File > New..., with these texts in the dialog's fields from Atoms X on. */
    static CreateMeshDlg newMeshDlg(String... texts) throws Exception {
        // A click that opens a modal dialog would not return until the dialog closed, so the click
        // is queued with Gui.later and the dialog is picked up afterwards by Gui.showing.
        Gui.later(() -> Gui.menuItem(frame.getJMenuBar(), "New...").doClick());
        CreateMeshDlg dlg = Gui.showing(CreateMeshDlg.class);
        // The text fields are collected in panel component order, and texts[i] goes to the i-th
        // one. Passing fewer texts leaves the later fields as the dialog filled them.
        List<JTextField> fields = new ArrayList<>();
        for (Component c : dlg.getDlgPanel().getComponents())
            if (c instanceof JTextField) fields.add((JTextField) c);
        Gui.edt(() -> {
            for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
        });
        return dlg;
    }

    /** File > New... with these sizes and spacings 1, until the layers are built. */
    static void newMesh(int numx, int numy, int numz) throws Exception {
        // Only the three atom counts are set; the spacing fields are left as the dialog holds
        // them.
        CreateMeshDlg dlg = newMeshDlg("" + numx, "" + numy, "" + numz);
        // The Ok click is wrapped in underPleaseWait so the method returns only after the layers
        // are built, which lets the layer-count assertion below see the new mesh.
        underPleaseWait(() -> Gui.later(() -> Gui.button(dlg, "Ok").doClick()));
        assertEquals(numz, model.getNumZ());
    }

    /** Whether both far corners of the mesh lie within the 3D view. */
    static boolean meshInView() throws Exception {
        // Projects the origin and the model's max point into display pixels; the mesh counts as in
        // view only when both corners fall inside the render window's width and height.
        return Gui.edt(() -> {
            vtkRenderer ren = View.INSTANCE.get3DView().getRenderer();
            int[] size = ren.GetRenderWindow().GetSize();
            Point3D max = model.getMaxPt();
            for (double[] p : new double[][] { { 0, 0, 0 }, { max.x, max.y, max.z } }) {
                // The fourth coordinate, 1, makes this a homogeneous point for WorldToDisplay to
                // project.
                ren.SetWorldPoint(p[0], p[1], p[2], 1);
                ren.WorldToDisplay();
                double[] d = ren.GetDisplayPoint();
                // Display coordinates start at a window corner, so a value below 0 or beyond the
                // size lies outside the view.
                if (d[0] < 0 || d[1] < 0 || d[0] > size[0] || d[1] > size[1]) return false;
            }
            return true;
        });
    }

    /** The 3D renderer's actors. */
    static List<vtkActor> actors() throws Exception {
        return Gui.edt(() -> {
            List<vtkActor> out = new ArrayList<>();
            // InitTraversal must come before GetNextActor, which walks the collection from its
            // start.
            vtkActorCollection all = View.INSTANCE.get3DView().getRenderer().GetActors();
            all.InitTraversal();
            for (int i = 0; i < all.GetNumberOfItems(); i++) out.add(all.GetNextActor());
            return out;
        });
    }

    /**
     * Counts element actors whose visibility flag is 1. A freshly built mesh of empty elements
     * shows none of them.
     */
    static long shownElements() throws Exception {
        return actors().stream().filter(a -> a instanceof ElementActor && a.GetVisibility() == 1).count();
    }

    /** The translucent yellow box on the current layer. */
    static vtkActor layerBox() throws Exception {
        // Identified by its opacity of 0.5 alone. Returns null when no actor has that opacity, as
        // after the toolbar toggle hides the box.
        return actors().stream().filter(a -> a.GetProperty().GetOpacity() == 0.5).findFirst().orElse(null);
    }

    /**
     * Copies each element's type into a [z][x][y] array so a saved mesh and its reopened copy can
     * be compared with assertArrayEquals. The row width is taken from column 0.
     */
    static int[][][] types() {
        int[][][] t = new int[model.getNumZ()][][];
        for (int z = 0; z < t.length; z++) {
            Element[][] el = model.getLayer(z).getElements();
            t[z] = new int[el.length][el[0].length];
            for (int x = 0; x < el.length; x++)
                for (int y = 0; y < el[x].length; y++) t[z][x][y] = el[x][y].getType();
        }
        return t;
    }

    /**
     * Order 1 makes this run before any other test builds a mesh, so zero layers here shows the
     * tool started without a file.
     */
    @Test
    @Order(1)
    void startsWithoutAFile() throws Exception {
        assertTrue(frame.isShowing());
        assertEquals(0, model.getNumZ());
        assertTrue(View.INSTANCE.get3DView().get3DPanel().isShowing());
        assertTrue(View.INSTANCE.get2DEditor().isShowing());
        // Heavyweight popups are needed, because a lightweight Swing popup would be painted under
        // the native VTK canvas.
        assertFalse(frame.getJMenuBar().getMenu(0).getPopupMenu().isLightWeightPopupEnabled(), "menus show over the 3D view");
    }

    @Test
    void newBuildsTheLayersUnderPleaseWaitAndShowsThemIn3D() throws Exception {
        // A 6 by 4 by 3 mesh gives 6*4*3 = 72 element actors, all empty and so all hidden. The
        // layer box starts on layer 0, at z = 0.
        newMesh(6, 4, 3);
        assertEquals(6, model.getLayer(2).getElements().length);
        assertEquals(4, model.getLayer(2).getElements()[0].length);
        assertEquals(72, actors().stream().filter(a -> a instanceof ElementActor).count());
        assertEquals(0, shownElements());
        assertEquals(0.0, layerBox().GetCenter()[2]);

        // each New replaces the mesh while the 3D view renders it, and the view fits all of it
        for (int i = 0; i < 4; i++) {
            // Each 35 by 35 by 3 New replaces the actors while the view renders them.
            newMesh(35, 35, 3);
            assertTrue(meshInView());
        }

        // a typo keeps the dialog open and changes nothing, and so does Cancel
        Element kept = model.getLayer(0).getElements()[0][0];
        // "abc" goes into Atoms X only, which makes the input invalid.
        CreateMeshDlg dlg = newMeshDlg("abc");
        Gui.later(() -> Gui.button(dlg, "Ok").doClick());
        // An empty task on the event thread returns only after the queued Ok click has run, so the
        // dialog state checked below reflects that click.
        Gui.edt(() -> { });
        assertTrue(dlg.isShowing());
        Gui.edt(() -> Gui.button(dlg, "Cancel").doClick());
        Gui.waitFor("the dialog to close", () -> !dlg.isShowing());
        // Still the 3 layers of the last 35 by 35 by 3 mesh.
        assertEquals(3, model.getNumZ());
        assertSame(kept, model.getLayer(0).getElements()[0][0]);
    }

    @Test
    void pleaseWaitClosesWhenTheWorkEndsBeforeItShows() throws Exception {
        // showDlg with an empty task can finish before the dialog appears. Ten rounds check that
        // each round still ends with a hide; without one, underPleaseWait would never see the
        // count rise.
        for (int i = 0; i < 10; i++)
            underPleaseWait(() -> Gui.later(() -> PleaseWaitDlg.showDlg(() -> { })));
    }

    @Test
    void paintingAndFillAreFollowedIn3DAndTheLayerChoiceMovesTheBox() throws Exception {
        newMesh(6, 4, 3);
        Editor2D editor = View.INSTANCE.get2DEditor();
        // The layer chooser is found by its item count of 3, one per layer of this mesh; the type
        // chooser is found by its first item, "Empty".
        JComboBox<?> layers = Gui.find(editor, JComboBox.class, c -> c.getItemCount() == 3);
        JComboBox<?> types = Gui.find(editor, JComboBox.class, c -> "Empty".equals(c.getItemAt(0)));
        Gui.edt(() -> layers.setSelectedIndex(1));
        // Index 1 selects layer 1 in the model and moves the box to z = 1.
        assertEquals(1, model.getSelected());
        assertEquals(1.0, layerBox().GetCenter()[2]);

        // a click on an element gives it the chosen type
        Gui.edt(() -> types.setSelectedIndex(2));
        // Element (2,1) on layer 1 is the target of the mouse press below.
        Element el = model.getLayer(1).getElements()[2][1];
        // The drawing panel is matched by the end of its nested class name.
        JPanel canvas = Gui.find(editor, JPanel.class, p -> p.getClass().getName().endsWith("$Canvas"));
        double r = model.getAtomRadius();
        // Recomputes the editor's model-to-pixel mapping: the model, plus one atom radius on each
        // side, is fitted into the canvas using the smaller of the two axis scales.
        double scale = Math.min(canvas.getWidth() / (model.getMaxPt().x + 2 * r), canvas.getHeight() / (model.getMaxPt().y + 2 * r));
        // Pixel y is flipped, because model y grows upward while canvas y grows downward; the
        // radius offset matches the margin used in scale.
        int px = (int) ((el.x() + r) * scale), py = (int) (canvas.getHeight() - (el.y() + r) * scale);
        // A single MOUSE_PRESSED with button 1 paints the element; no release or click event is
        // sent.
        Gui.edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, px, py, 1, false, MouseEvent.BUTTON1)));
        assertEquals(2, el.getType());
        // Only this element is non-empty, so exactly one element actor is shown.
        assertEquals(1, shownElements());

        Gui.edt(() -> types.setSelectedIndex(1));
        // Fill Layer applies the chosen type, 1, to every element of the selected layer 1.
        Gui.edt(() -> Gui.button(editor, "Fill Layer").doClick());
        for (Element[] row : model.getLayer(1).getElements())
            for (Element e : row) assertEquals(1, e.getType());
        // 24 = 6*4, the whole of layer 1; the element painted type 2 before is now type 1 as well.
        assertEquals(24, shownElements());
    }

    @Test
    void saveAsWritesTheAbk(@TempDir File dir) throws Exception {
        newMesh(2, 2, 2);
        // Two atoms: type 1 at (0,0) on layer 0, and type 2 at (1,1) on layer 1.
        model.getLayer(0).getElements()[0][0].setType(1);
        model.getLayer(1).getElements()[1][1].setType(2);
        File abk = new File(dir, "mesh.abk");
        Gui.later(() -> Gui.menuItem(frame.getJMenuBar(), "Save As...").doClick());
        // Picks the target file in the chooser that Save As... opened.
        Gui.choose(abk);
        // Exact file text, so any change in number format or field width breaks this comparison.
        assertEquals(List.of("INITIAL CONFIGURATION (GENERATED FILE)",
                "     2.00000     2.00000     2.00000     0",
                "     4     2",
                "     0.00000     0.00000     0.00000     0.00000     0.00000     0.00000     0",
                "     1.00000     1.33333     1.00000     0.00000     0.00000     0.00000     1"),
                Files.readAllLines(abk.toPath()));
    }

    /** Save As... to the file, Close, then Open... of it, until the layers are built. */
    static void saveCloseAndOpen(File abk) throws Exception {
        // Close comes between the save and the open, so the reopened types can only come from the
        // file.
        Gui.later(() -> Gui.menuItem(frame.getJMenuBar(), "Save As...").doClick());
        Gui.choose(abk);
        Gui.edt(() -> Gui.menuItem(frame.getJMenuBar(), "Close").doClick());

        Gui.later(() -> Gui.menuItem(frame.getJMenuBar(), "Open...").doClick());
        JFileChooser fc = Gui.showing(JFileChooser.class);
        // The file is set and approved in one queued task, and the call returns once the layers
        // built from it are finished.
        underPleaseWait(() -> Gui.later(() -> { fc.setSelectedFile(abk); fc.approveSelection(); }));
    }

    @Test
    void openGivesBackTheSameGridAndTypes(@TempDir File dir) throws Exception {
        // an odd number of rows, a partly painted layer and an empty top layer
        newMesh(5, 5, 3);
        // Layer 0 is filled with type 1, two atoms go on layer 1, and layer 2 is left empty.
        for (Element[] row : model.getLayer(0).getElements())
            for (Element e : row) e.setType(1);
        model.getLayer(1).getElements()[1][2].setType(2);
        model.getLayer(1).getElements()[3][0].setType(1);
        int[][][] saved = types();
        saveCloseAndOpen(new File(dir, "mesh.abk"));
        assertArrayEquals(saved, types());
        // 25 on layer 0 plus 2 on layer 1 gives 27 shown element actors.
        assertEquals(27, shownElements());

        // atoms on the bottom layer alone: that layer comes back with them
        newMesh(2, 4, 2);
        for (Element[] row : model.getLayer(0).getElements())
            for (Element e : row) e.setType(2);
        saved = types();
        saveCloseAndOpen(new File(dir, "bottom.abk"));
        // The reopened mesh has a single layer equal to the saved layer 0, so the empty layer 1 is
        // not restored.
        assertArrayEquals(new int[][][] { saved[0] }, types());

        // a single column, and a single row, come back too
        for (int[] size : new int[][] { { 1, 5, 2 }, { 5, 1, 2 } }) {
            // A 1 by 5 by 2 mesh, then a 5 by 1 by 2 mesh, each with both layers filled with type
            // 1.
            newMesh(size[0], size[1], size[2]);
            for (int z = 0; z < 2; z++)
                for (Element[] row : model.getLayer(z).getElements())
                    for (Element e : row) e.setType(1);
            saved = types();
            saveCloseAndOpen(new File(dir, "line.abk"));
            assertArrayEquals(saved, types());
        }
    }

    @Test
    void closeClearsTheModelAndBothViews() throws Exception {
        newMesh(2, 2, 2);
        // Close is clicked through Gui.edt and checked at once, with no wait for a Please Wait
        // dialog.
        Gui.edt(() -> Gui.menuItem(frame.getJMenuBar(), "Close").doClick());
        assertEquals(0, model.getNumZ());
        // An empty layer chooser is the combo box whose first item is null, and it must hold no
        // items.
        assertEquals(0, Gui.find(View.INSTANCE.get2DEditor(), JComboBox.class, c -> c.getItemAt(0) == null).getItemCount());
        assertEquals(1, actors().size(), "only the model's own actor is left");
    }

    @Test
    void toolbarTogglesTheLayerBoxAndResetsTheView() throws Exception {
        newMesh(4, 4, 2);
        // The only toggle button in the 3D view, which switches the layer box.
        JToggleButton toggle = Gui.find(View.INSTANCE.get3DView(), JToggleButton.class);
        Gui.edt(() -> toggle.doClick());
        assertNull(layerBox());
        Gui.edt(() -> toggle.doClick());
        assertNotNull(layerBox());

        // Reset View must place the camera at z = 100, directly above the focal point in x.
        Gui.edt(() -> Gui.button(View.INSTANCE.get3DView(), "Reset View").doClick());
        vtkCamera cam = View.INSTANCE.get3DView().getRenderer().GetActiveCamera();
        assertEquals(100.0, cam.GetPosition()[2]);
        assertEquals(cam.GetFocalPoint()[0], cam.GetPosition()[0]);
        // the model, 98 to 100 below the camera, lies within the clipping range
        assertTrue(cam.GetClippingRange()[0] < 98 && cam.GetClippingRange()[1] > 100);
    }
}
