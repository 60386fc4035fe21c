import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldarex.model.Model;

/** File > Exit and closing the window keep the window size and last folder in prefs.dat. */
class ExitTest {
    /** In a new JVM: starts KMC-Vis, prints its size and folder, changes both, then exits. */
    public static void main(String[] args) throws Exception {
        JFrame frame = Gui.startVis();
        System.out.println("size " + frame.getWidth() + "x" + frame.getHeight() + " " + Model.getModel().getPrefs().default_path);
        Gui.edt(() -> {
            frame.setSize(640 + args.length, 480);
            Model.getModel().getPrefs().default_path = "/last/folder";
        });
        Gui.exit(frame, args.length == 0);
    }

    @Test
    void exitKeepsSizeAndFolderForTheNextStart(@TempDir File dir) throws Exception {
        assertTrue(Gui.runJava(dir, "ExitTest").contains("size 800x600 " + dir.getPath()));
        assertTrue(new File(dir, "prefs.dat").exists());
        assertTrue(Gui.runJava(dir, "ExitTest", "close").contains("size 640x480 /last/folder"));
        assertTrue(Gui.runJava(dir, "ExitTest").contains("size 641x480 /last/folder"));

        // unreadable preferences give the defaults
        Files.writeString(new File(dir, "prefs.dat").toPath(), "not preferences");
        assertTrue(Gui.runJava(dir, "ExitTest").contains("size 800x600 " + dir.getPath()));
    }
}
