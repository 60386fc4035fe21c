/*
 * Opens the sample run in the visualizer, loads its results and opens the 3D Results window. It
 * then checks playback through the slider and the toolbar buttons, which are found by their
 * tooltips, and the images written by Save Image. The movie field is set once the window shows,
 * and both tip and saveImage read it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 3D Results: the movie in VTK, its playback, options and Save Image. */
class Results3DTest {
    JFrame movie;

    JButton tip(String tip) {
        return Gui.find(movie, JButton.class, b -> tip.equals(b.getToolTipText()));
    }

    BufferedImage saveImage(File file) throws Exception {
        Gui.later(() -> Gui.button(movie, "Save Image...").doClick());
        Gui.choose(file);
        // The chosen name gets .tiff appended, so the image is read from that path.
        return ImageIO.read(new File(file.getPath() + ".tiff"));
    }

    @Test
    void threeDResultsPlayTheMovieAndSaveImageWritesATiff(@TempDir File dir) throws Exception {
        JFrame frame = Gui.startVis();
        Gui.open(frame, new File(Gui.sampleRun(), "run.dt"));
        Gui.loadResults(frame);
        Gui.edt(() -> Gui.button(frame, "Results").doClick());
        Gui.edt(() -> Gui.button(frame, "3D Results").doClick());
        movie = Gui.showing(JFrame.class, f -> "3D KMC Results".equals(f.getTitle()));
        JSlider slider = Gui.find(movie, JSlider.class);
        // A slider maximum of 2 means three frames, indexed 0 to 2.
        assertEquals(2, slider.getMaximum());

        // play runs to the last frame, then stops at the first
        List<Integer> shown = new CopyOnWriteArrayList<>();
        // The listener records every value the slider passes through, so the wait can see that
        // frame 2 was reached even after playback returns to 0.
        slider.addChangeListener(e -> shown.add(slider.getValue()));
        Gui.edt(() -> tip("Play").doClick());
        Gui.waitFor("the end of the movie", () -> shown.contains(2) && tip("Play").isEnabled());
        assertEquals(0, slider.getValue());
        // At frame 0, Step Back is disabled.
        assertFalse(tip("Step Back").isEnabled());
        Gui.edt(() -> tip("Step Forward").doClick());
        assertEquals(1, slider.getValue());
        Gui.edt(() -> tip("Step Back").doClick());
        assertEquals(0, slider.getValue());

        BufferedImage med = saveImage(new File(dir, "med"));
        // Yellow pixels come from the movie's atoms and blue ones from the mesh's atoms.
        assertTrue(Images.count(med, Images::yellow) > 0, "the movie's atoms");
        assertTrue(Images.count(med, Images::blue) > 0, "the mesh's atoms");
        JComboBox<?> size = Gui.find(movie, JComboBox.class, c -> "SMALL".equals(c.getItemAt(0)));
        Gui.edt(() -> size.setSelectedItem("LARGE"));
        // LARGE atoms must cover more yellow pixels than the image saved at the previous size.
        assertTrue(Images.count(saveImage(new File(dir, "large")), Images::yellow) > Images.count(med, Images::yellow));

        // File > Close leaves the window open with no results, and stepping still works
        Gui.edt(() -> Gui.menuItem(frame.getJMenuBar(), "Close").doClick());
        // Stepping still moves the slider after Close.
        Gui.edt(() -> tip("Step Forward").doClick());
        assertEquals(1, slider.getValue());
    }
}
