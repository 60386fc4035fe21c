import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldarex.meshtool.Element;
import seldarex.meshtool.Model;
import seldarex.meshtool.Run;
import seldarex.meshtool.View;

/** KMC-Mesh started with a file; File > Exit and closing the window. */
class MeshStartTest {
    /** In a new JVM: starts KMC-Mesh with the file, prints its atoms by type, then exits. */
    public static void main(String[] args) throws Exception {
        MeshToolTest.underPleaseWait(() -> Run.main(new String[] { args[0] }));
        int[] count = new int[3];
        for (int z = 0; z < 2; z++)
            for (Element[] row : Model.INSTANCE.getLayer(z).getElements())
                for (Element e : row) count[e.getType()]++;
        System.out.println("types " + count[1] + " " + count[2]);
        Gui.exit(View.INSTANCE.getFrame(), args.length == 1);
    }

    @Test
    void startsWithTheFileAndExits(@TempDir File dir) throws Exception {
        String abk = new File("src/test/resources/run/init.abk").getAbsolutePath();
        assertTrue(Gui.runJava(dir, "MeshStartTest", abk).contains("types 16 3"));
        assertTrue(Gui.runJava(dir, "MeshStartTest", abk, "close").contains("types 16 3"));
    }
}
