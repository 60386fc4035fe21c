/*
 * Starts the visualizer once, and before each test reopens run.dt from Gui.sampleRun(), loads its
 * results and opens the Results editor, so each test starts from the same three-configuration
 * database. Tests act through buttons, then read back the shared Model, the tree through its cell
 * renderer, the editor's text fields and the files written. The first test also stops a load from
 * inside a model observer, and deletes the statistics file beside the run it opened.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.util.Observer;

import seldarex.model.Model;
import seldarex.model.Results;
import seldarex.model.Transition;
import seldarex.view.GridSiteView;
import seldarex.view.ResultsEditor;
import seldarex.view.SymDlg;

/** Simulate > Start and Stop, and the Results editor: tree, information, symmetries, data table. */
class SimulateTest {
    /**
     * Shared across tests; the run is reopened into this window before each one.
     */
    static JFrame frame;
    ResultsEditor results;
    JTree tree;

    @BeforeAll
    static void start() throws Exception {
        frame = Gui.startVis();
    }

    @BeforeEach
    void load() throws Exception {
        // Reopening before each test undoes any folding or deleted file left by an earlier test.
        Gui.open(frame, new File(Gui.sampleRun(), "run.dt"));
        Gui.loadResults(frame);
        Gui.edt(() -> Gui.button(frame, "Results").doClick());
        results = Gui.find(frame, ResultsEditor.class);
        tree = Gui.find(results, JTree.class);
    }

    DefaultMutableTreeNode root() {
        return (DefaultMutableTreeNode) tree.getModel().getRoot();
    }

    String text(Object node) throws Exception {
        // Returns the text the tree's cell renderer shows for the node, taking its component to be
        // a JLabel; row 0 and false flags are passed because only the label text is compared.
        return Gui.edt(() -> ((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, 0, false)).getText());
    }

    /** Selects the first transition of the first configuration. */
    void selectTransition() throws Exception {
        DefaultMutableTreeNode conf = (DefaultMutableTreeNode) root().getChildAt(0);
        // The path runs root, first configuration, its first transition; selecting it acts like a
        // user click on that transition.
        Gui.edt(() -> tree.setSelectionPath(new TreePath(new Object[] { root(), conf, conf.getChildAt(0) })));
    }

    @Test
    void startReadsTheRunsFilesAndStopHaltsTheLoading() throws Exception {
        Model model = Model.getModel();
        // The sample run has 3 processes, 16 atoms on mesh layer 0 and 3 movie frames.
        assertEquals(3, model.getDB().getProcs().size());
        assertEquals(16, model.getResults().getMesh().getAtoms(0).length);
        assertEquals(3, model.getResults().getMovie().getNumFrames());
        Gui.edt(() -> Gui.button(frame, "Simulate").doClick());
        assertNotNull(Gui.find(frame, JLabel.class, l -> "loaded".equals(l.getText())));
        JProgressBar progress = Gui.find(frame, JProgressBar.class);
        // After the earlier load, the progress bar stands at 3 of 3.
        assertEquals(3, progress.getMaximum());
        assertEquals(3, progress.getValue());

        // Stop, pressed while the database loads, ends the loading after that step
        Results before = model.getResults();
        // Called on every model notification. While the status reads loading database, it clicks
        // Stop on the event thread and waits for that click, so the stop lands during that step.
        Observer stopper = (o, arg) -> {
            if (model.getRunSimData().getDataSrc().getStatus().equals("loading database")) {
                try {
                    SwingUtilities.invokeAndWait(() -> Gui.button(frame, "Stop").doClick());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        model.addObserver(stopper);
        Gui.edt(() -> Gui.button(frame, "Start").doClick());
        Gui.waitFor("the stop", () -> model.getRunSimData().getDataSrc().getStatus().equals("stopped"));
        model.deleteObserver(stopper);
        // A stopped load keeps the previous results object.
        assertSame(before, model.getResults());
        assertTrue(Gui.log(frame).endsWith("stopped\n"));

        // with a transition selected, a run whose statistics are gone still loads, with no database
        Gui.edt(() -> Gui.button(frame, "Results").doClick());
        selectTransition();
        // Deletes kmcsim.st beside the run's config file, so the next load finds no statistics.
        new File(model.getConfig().getSrc().getFile()).toPath().resolveSibling("kmcsim.st").toFile().delete();
        Gui.edt(() -> Gui.button(frame, "Simulate").doClick());
        Gui.edt(() -> Gui.button(frame, "Start").doClick());
        Gui.waitFor("the load", () -> model.getRunSimData().getDataSrc().getStatus().equals("loaded"));
        // With no statistics there is no database, so the tree is empty and the symmetry search is
        // disabled even though a transition was selected.
        assertNull(model.getDB());
        assertEquals(0, root().getChildCount());
        assertFalse(Gui.button(results, "Find Symetries...").isEnabled());
    }

    @Test
    void resultsShowFramesTreeProcessInformationAndArrows() throws Exception {
        // 3 and 1000 appear in the editor's fields for the loaded run.
        assertNotNull(Gui.find(results, JTextField.class, f -> f.getText().equals("3")));
        assertNotNull(Gui.find(results, JTextField.class, f -> f.getText().equals("1000")));
        assertEquals(3, root().getChildCount());
        // The configurations are listed by share: 50, 30 and 20 percent.
        assertEquals("50.00%", text(root().getChildAt(0)));
        assertEquals("30.00%", text(root().getChildAt(1)));
        assertEquals("20.00%", text(root().getChildAt(2)));

        GridSiteView gsv = Gui.find(results, GridSiteView.class);
        Gui.edt(() -> tree.setSelectionPath(new TreePath(new Object[] { root(), root().getChildAt(0) })));
        // The site view drawn for the configuration alone is kept to compare with the drawing for
        // its transition.
        BufferedImage conf = Images.paint(gsv);
        selectTransition();
        assertNotNull(Gui.find(results, JTextField.class, f -> f.getText().equals("40.00%")));
        assertNotNull(Gui.find(results, JTextField.class, f -> f.getText().equals("0.5231")));
        assertTrue(Images.differ(conf, Images.paint(gsv)), "the move arrows are drawn");
    }

    @Test
    void findSymetriesFoldsTheMarkedPairIntoTheReference() throws Exception {
        selectTransition();
        Gui.later(() -> Gui.button(results, "Find Symetries...").doClick());
        SymDlg dlg = Gui.showing(SymDlg.class);
        JList<?> list = Gui.find(dlg, JList.class);
        // Two entries are offered for the selected transition; the one at index 1 is marked below.
        assertEquals(2, list.getModel().getSize());
        Gui.edt(() -> list.setSelectedIndex(1));
        // a change of mind on the way leaves the database as it was
        for (int i = 0; i < 3; i++)
            Gui.edt(() -> Gui.button(dlg, "Symetrical").doClick());
        // a control-click leaves nothing selected, and the box then changes nothing
        Gui.edt(() -> list.clearSelection());
        Gui.edt(() -> Gui.button(dlg, "Symetrical").doClick());
        // Ok applies the marked pair.
        Gui.edt(() -> Gui.button(dlg, "Ok").doClick());
        Gui.waitFor("the dialog to close", () -> !dlg.isShowing());

        // The marked pair folds the 20% configuration into the first one: 50 + 20 = 70%. Two
        // configurations remain, and transition 4 sits under the first configuration's first
        // transition.
        assertEquals(2, root().getChildCount());
        DefaultMutableTreeNode conf = (DefaultMutableTreeNode) root().getChildAt(0);
        assertEquals("70.00%", text(conf));
        DefaultMutableTreeNode sym = (DefaultMutableTreeNode) conf.getChildAt(0).getChildAt(0);
        assertEquals(4, ((Transition) sym.getUserObject()).getID());
    }

    @Test
    void createDataTableWritesTheDatabaseAsTheTreeListsIt(@TempDir File dir) throws Exception {
        File table = new File(dir, "table.txt");
        Gui.later(() -> Gui.button(results, "Create Data Table...").doClick());
        Gui.choose(table);
        // Each configuration's share line is followed by its transitions, given tab-separated as
        // ID, value and share, in the order the tree lists them.
        assertEquals(List.of("50.00%", "1\t0.5231\t40.00%", "2\t0.7102\t10.00%", "30.00%", "3\t0.415\t30.00%",
                "20.00%", "4\t0.52\t20.00%"), Files.readAllLines(table.toPath()));
    }
}
