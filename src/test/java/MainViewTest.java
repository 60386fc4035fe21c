/*
 * Drives KMC-Vis's main window through one frame shared by the whole class. Each test copies the
 * sample run into a new folder and opens its run.dt with File > Open, so tests never share files,
 * but they do share the window and the model. The startup test carries Order 1 because it checks
 * the state before any config has been opened. Fields are found by their current text, so each
 * lookup must happen while the field still shows that value.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import common.FilePicker;
import seldarex.actions.EditRunSim;
import seldarex.model.Log;
import seldarex.model.Model;
import seldarex.view.EditorHolder;
import seldarex.view.LogView;
import seldarex.view.NullEditor;

/** KMC-Vis's main window: start, open, edit and save, save as, close. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainViewTest {
    /**
     * The frame is created once in start and used by every test. It is not closed here.
     */
    static JFrame frame;

    @BeforeAll
    static void start() throws Exception {
        frame = Gui.startVis();
    }

    static File openSample() throws Exception {
        File run = Gui.sampleRun();
        Gui.open(frame, new File(run, "run.dt"));
        return run;
    }

    static JTextField field(String text) {
        // Only editable fields count, and the first match in component order wins.
        return Gui.find(frame, JTextField.class, f -> f.isEditable() && text.equals(f.getText()));
    }

    /** Whether what needs an open config is enabled: Save, Save As..., Close, Configure, Launch KMC-Mesh. */
    static void assertConfigActions(boolean enabled) {
        // The menu items are checked through the menu bar and the buttons through the frame, each
        // failure naming the item.
        for (String item : new String[] { "Save", "Save As...", "Close" })
            assertEquals(enabled, Gui.menuItem(frame.getJMenuBar(), item).isEnabled(), item);
        for (String b : new String[] { "Configure", "Launch KMC-Mesh" })
            assertEquals(enabled, Gui.button(frame, b).isEnabled(), b);
    }

    @Test
    @Order(1)
    void startShowsSelectorEditorsLogAndFileMenu() throws Exception {
        assertTrue(frame.isShowing());
        for (String b : new String[] { "Configure", "Simulate", "Results" })
            assertNotNull(Gui.button(frame, b), b);
        assertTrue(Gui.find(frame, EditorHolder.class).isShowing());
        for (String item : new String[] { "Open", "Save", "Save As...", "Close", "Exit" })
            Gui.menuItem(frame.getJMenuBar(), item);

        LogView log = Gui.find(frame, LogView.class);
        assertTrue(log.isShowing() && log.getHeight() > 100);
        Log.put("hello log");
        // Log.put reaches the log view, which ends each entry with a newline.
        assertTrue(Gui.log(frame).contains("hello log\n"));

        // nothing that needs a config or results is enabled until File > Open
        assertConfigActions(false);
        assertFalse(Gui.button(frame, "Results").isEnabled());
        openSample();
        assertConfigActions(true);
    }

    @Test
    void openShowsValuesTitleAndInputFileChecks() throws Exception {
        File run = Gui.sampleRun();
        // The click goes through later because the chooser is modal, and the filter is inspected
        // before the chooser is answered.
        Gui.later(() -> Gui.menuItem(frame.getJMenuBar(), "Open").doClick());
        JFileChooser fc = Gui.showing(JFileChooser.class);
        // The chooser's filter passes .dt files and folders but turns away .abk files.
        assertTrue(fc.getFileFilter().accept(new File(run, "run.dt")));
        assertTrue(fc.getFileFilter().accept(run));
        assertFalse(fc.getFileFilter().accept(new File(run, "init.abk")));
        Gui.choose(new File(run, "run.dt"));

        assertEquals("KMC-Vis :: run.dt", frame.getTitle());
        assertNotNull(field("Sample run"));
        assertNotNull(field("proc.db"));
        // Opening logs one check per input file, and each check is marked PASS or FAIL.
        assertTrue(Gui.log(frame).contains("NEB configuration file [PASS]"));
        assertTrue(EditRunSim.INSTANCE.isEnabled());

        // a missing input file fails its check, and Simulate stays disabled
        new File(run, "neb.dat").delete();
        // Reopening the same run.dt reruns the input file checks against the changed folder.
        Gui.open(frame, new File(run, "run.dt"));
        assertTrue(Gui.log(frame).contains("NEB configuration file [FAIL]"));
        assertFalse(EditRunSim.INSTANCE.isEnabled());
    }

    @Test
    void saveWritesTheEditsAndRefusesAnEmptyRequiredField() throws Exception {
        File run = openSample();
        File dt = new File(run, "run.dt");
        // A second initial configuration gives the file picker a different file to choose.
        Files.copy(new File(run, "init.abk").toPath(), new File(run, "other.abk").toPath());

        Gui.edt(() -> field("Sample run").setText("Edited run"));
        // the file button fills in the chosen file's name
        JTextField init = field("init.abk");
        Gui.later(() -> Gui.find(frame, FilePicker.class).doClick());
        Gui.choose(new File(run, "other.abk"));
        assertEquals("other.abk", init.getText());

        JMenuItem save = Gui.menuItem(frame.getJMenuBar(), "Save");
        Gui.edt(() -> save.doClick());
        List<String> saved = Files.readAllLines(dt.toPath());
        assertEquals("Edited run", saved.get(0));
        // The chosen file name sits at column 60 of the second line of the saved run.dt.
        assertEquals(60, saved.get(1).indexOf("other.abk"));

        JTextField results = field("kmcsim.r");
        // A single space counts as empty for a required field.
        Gui.edt(() -> results.setText(" "));
        // The click goes through later because the refusal shows a modal message dialog.
        Gui.later(() -> save.doClick());
        JOptionPane message = Gui.showing(JOptionPane.class);
        assertEquals("You must enter a results file name.", message.getMessage());
        assertEquals(Color.red, results.getBackground());
        Gui.edt(() -> Gui.button(message, "OK").doClick());
        // The refused save leaves run.dt exactly as the first save wrote it.
        assertEquals(saved, Files.readAllLines(dt.toPath()));
    }

    @Test
    void saveAsWritesTheConfigToTheChosenFile() throws Exception {
        File run = openSample();
        JMenuItem saveAs = Gui.menuItem(frame.getJMenuBar(), "Save As...");
        assertTrue(saveAs.isEnabled());

        File copy = new File(run, "copy.dt");
        Gui.later(() -> saveAs.doClick());
        Gui.choose(copy);
        // run.dt is unchanged since it was opened, so the copy must match it line for line.
        assertEquals(Files.readAllLines(new File(run, "run.dt").toPath()), Files.readAllLines(copy.toPath()));
    }

    @Test
    void closeClearsEditorsAndTitle() throws Exception {
        openSample();
        Gui.edt(() -> Gui.menuItem(frame.getJMenuBar(), "Close").doClick());
        assertEquals("KMC-Vis", frame.getTitle());
        assertNull(Model.getModel().getConfig());
        // After Close, the editor area shows NullEditor.
        assertTrue(Gui.find(frame, NullEditor.class).isShowing());
        assertFalse(EditRunSim.INSTANCE.isEnabled());
        assertConfigActions(false);
    }
}
