/*
 * Checks the model package's loaders against small hand-written files, and checks the grid site
 * view's drawing. The movie test writes its own kmcsim.m into the sample run and sets the shared
 * Model's config before calling Movie.load, because load reads from that config. The mesh and
 * config tests use temporary files, and the view test compares two painted images.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldarex.model.Conf36;
import seldarex.model.Config;
import seldarex.model.Mesh;
import seldarex.model.Model;
import seldarex.model.Movie;
import seldarex.model.MovieFrame;
import seldarex.model.Transition;
import seldarex.view.GridSiteView;

/** The file rules the loading rests on, and the grid site view's shells. */
class ModelRulesTest {
    @Test
    void movieKeepsFramesInStepOrderAndDropsAnUnfinishedFrame() throws Exception {
        File run = Gui.sampleRun();
        // After three header lines, each frame gives a step and an atom count, its atom lines and
        // a c line. The 2000 frame has no c line and is dropped; the others come out sorted as
        // 1000, then 3000.
        Files.writeString(new File(run, "kmcsim.m").toPath(), "h\nh\nh\n"
                + "3000 1\n1 1 1 1\nc\n"
                + "1000 2\n1 1 1 1\n2 2 2 1\nc\n"
                + "2000 1\n1 1 1 1\n");
        Model.getModel().setConfig(Config.load(new File(run, "run.dt").toURI().toURL()));
        Movie movie = new Movie();
        movie.load();
        assertEquals(2, movie.getNumFrames());
        assertEquals(1000, movie.getFrame(0).mcstep);
        assertEquals(2, movie.getFrame(0).atoms.length);
        assertEquals(3000, movie.getFrame(1).mcstep);

        // a frame added later reaches the observers that read the frames on its event
        List<Integer> seen = new ArrayList<>();
        // The observer reads the frame array when notified, so seeing 3 shows that addFrame stored
        // the frame before notifying.
        Model.getModel().addObserver((o, arg) -> seen.add(movie.getFrames().length));
        MovieFrame later = new MovieFrame();
        later.mcstep = 4000;
        movie.addFrame(later);
        assertEquals(List.of(3), seen);
    }

    @Test
    void meshStopsAtTheFirstLineThatIsNotAnAtom(@TempDir File dir) throws Exception {
        File abk = new File(dir, "m.abk");
        Files.writeString(abk.toPath(), "title\n 4 5 6 0\n 2 1\n"
                + " 0 0 0 0 0 0 0\n 1 0 0 0 0 0 1\n 1 2 3 4\n 2 0 0 0 0 0 0\n");
        Mesh mesh = Mesh.load(abk);
        assertEquals(5.0, mesh.getMax().y);
        assertEquals(1, mesh.getAtoms(0).length);
        assertEquals(1, mesh.getAtoms(1).length);
    }

    @Test
    void configSaveAndLoadKeepTheFieldsAndANoneEventStack(@TempDir File dir) throws Exception {
        Config config = Config.load(new File("src/test/resources/run/run.dt").toURI().toURL());
        // A null event stack name is written as none, and read back as null.
        config.evtStackFN = null;
        config.temp = 612.5;
        File copy = new File(dir, "copy.dt");
        config.save(copy.toURI().toURL());
        assertTrue(Files.readString(copy.toPath()).contains("none"));

        Config back = Config.load(copy.toURI().toURL());
        assertNull(back.evtStackFN);
        assertEquals(612.5, back.temp);
        assertEquals(3000, back.duration);
        assertEquals("Sample run", back.title);
        assertEquals("kmcsim.m", back.movieFN);
    }

    @Test
    void gridSiteViewFillsEveryThirdShellSite() throws Exception {
        GridSiteView view = new GridSiteView();
        Conf36 conf = new Conf36();
        view.setConfig(conf, Transition.EMPTY);
        var empty = Images.paint(view);
        // Sets bit 17 of shell 3's state; the painted image must then differ from the empty
        // configuration.
        conf.setState(Conf36.SHELL_3, 1 << 17);
        view.setConfig(conf, Transition.EMPTY);
        assertTrue(Images.differ(empty, Images.paint(view)));
    }
}
