/*
 * Launches KMC-Mesh from the main window and reads the log to check the command line and the
 * child's output. Each launch starts a child process. endKmcMesh destroys it after every test, and
 * the test also calls it midway to check the exit message.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Launch KMC-Mesh on the Input tab. */
class MeshGenToolTest {
    JFrame frame;

    /** The command line logged at the n-th launch. */
    String command(int n) {
        String[] lines = Gui.log(frame).split("\n");
        for (int i = 0; i < lines.length; i++)
            if (lines[i].endsWith("launching KMC-Mesh...") && --n == 0) return lines[i + 1].substring(11);
        throw new AssertionError("no such launch");
    }

    @AfterEach
    void endKmcMesh() {
        ProcessHandle.current().children().forEach(ProcessHandle::destroy);
    }

    @Test
    void launchOpensKmcMeshWithTheInitialConfigurationAndLogsItsOutput() throws Exception {
        frame = Gui.startVis();
        File run = Gui.sampleRun();
        Gui.open(frame, new File(run, "run.dt"));
        Gui.edt(() -> Gui.button(frame, "Launch KMC-Mesh").doClick());
        Gui.waitFor("KMC-Mesh to read the file", () -> Gui.log(frame).contains("[PROC] found numy=4"));
        // The command holds no quotes, and the absolute path of init.abk is its last argument.
        assertFalse(command(1).contains("\""));
        assertTrue(command(1).endsWith(" seldarex.meshtool.Run " + new File(run, "init.abk").getAbsolutePath()));
        endKmcMesh();
        Gui.waitFor("KMC-Mesh to end", () -> Gui.log(frame).contains("KMC-Mesh exited"));

        // with no initial configuration file, KMC-Mesh starts without one
        new File(run, "init.abk").delete();
        Gui.edt(() -> Gui.button(frame, "Launch KMC-Mesh").doClick());
        // Splitting on the library line gives 3 pieces once that line appears twice, one time for
        // each KMC-Mesh launched.
        Gui.waitFor("the second KMC-Mesh", () -> Gui.log(frame).split("loading dynamic library: jawt").length == 3);
        assertTrue(command(2).endsWith(" seldarex.meshtool.Run"));
    }
}
