/*
 * Test helpers that drive the Swing programs through their windows and menus, as a user would.
 * Component work goes through edt, which runs on the event thread and waits for the result. Clicks
 * that open a modal dialog go through later, so the caller can then find and answer the dialog
 * with showing and choose. waitFor polls a condition and then flushes the event queue. runJava
 * starts a main class in a separate JVM for tests that need a fresh process, such as a restart
 * after exit.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import seldarex.model.Database;
import seldarex.model.Model;
import seldarex.view.MainView;

/**
 * Drives the Swing programs as a user does: on the event thread, through their windows.
 */
public class Gui {
    /** Runs on the event thread and waits for the result. */
    public static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        // A Callable may throw checked exceptions that a Runnable cannot. The task therefore
        // catches them on the event thread, and they are rethrown here on the calling thread.
        SwingUtilities.invokeAndWait(() -> {
            try { out.set(c.call()); } catch (Exception e) { err.set(e); }
        });
        if (err.get() != null) throw err.get();
        return out.get();
    }

    public static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** For a click that opens a modal dialog: it returns at once. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    public static void waitFor(String what, BooleanSupplier cond) throws Exception {
        // Polls every 50 ms for at most 30 seconds, and fails with the name of what it awaited.
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
        // The empty edt call lets events queued before the condition became true run before the
        // caller goes on.
        edt(() -> { });
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        // The search is depth first over children, in component order. The root itself is never
        // tested, and the first match wins.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test((T) c)) return (T) c;
            if (c instanceof Container) {
                T found = find((Container) c, type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, c -> true);
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The first showing window that holds a component of the type, waiting for it. */
    public static <T extends Component> T showing(Class<T> type, Predicate<T> match) throws Exception {
        AtomicReference<T> out = new AtomicReference<>();
        waitFor("a window with " + type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (!w.isShowing()) continue;
                // A window of the requested type is taken itself. For any other window, its
                // children are searched. Either way the match is then tested.
                T c = type.isInstance(w) ? type.cast(w) : find(w, type, match);
                if (c != null && match.test(c)) { out.set(c); return true; }
            }
            return false;
        });
        return out.get();
    }

    public static <T extends Component> T showing(Class<T> type) throws Exception {
        return showing(type, c -> true);
    }

    /** Answers the file chooser that the click opened. */
    public static void choose(File file) throws Exception {
        JFileChooser fc = showing(JFileChooser.class);
        // approveSelection closes the chooser as if OK were pressed, so the click that opened it
        // resumes on the event thread.
        edt(() -> { fc.setSelectedFile(file); fc.approveSelection(); });
        waitFor("the chooser to close", () -> !fc.isShowing());
    }

    public static JMenuItem menuItem(JMenuBar bar, String text) {
        for (int m = 0; m < bar.getMenuCount(); m++) {
            JMenu menu = bar.getMenu(m);
            // getItem gives null for separators, so those entries are skipped.
            for (int i = 0; i < menu.getItemCount(); i++)
                if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) return menu.getItem(i);
        }
        throw new AssertionError("no menu item " + text);
    }

    /** A copy of the sample run in a new folder. */
    public static File sampleRun() throws IOException {
        // Each call makes a new folder, so edits and deletions in one test never reach another.
        Path dir = Files.createTempDirectory("run");
        for (String f : new String[] { "run.dt", "init.abk", "proc.db", "kmcsim.st", "kmcsim.m", "neb.dat" })
            Files.copy(Path.of("src/test/resources/run", f), dir.resolve(f));
        return dir.toFile();
    }

    /** Runs a main class in a new JVM in the folder, returning its output; it must exit with 0. */
    public static String runJava(File dir, String main, String... args) throws Exception {
        // The child runs with the same Java, class path and native library path as the test.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "-Djava.library.path=" + System.getProperty("java.library.path"), main));
        cmd.addAll(java.util.List.of(args));
        File log = new File(dir, main + ".log");
        // Output and errors both go to <main>.log in the folder. The log is read back even on
        // failure, to build the message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        // Kills a process still running after 60 seconds. It has no effect on one that has already
        // ended.
        p.destroyForcibly();
        String out = Files.readString(log.toPath());
        // Because !ended short-circuits, exitValue is never asked of a process that had not ended.
        if (!ended || p.exitValue() != 0) throw new AssertionError(main + " failed:\n" + out);
        return out;
    }

    /** File > Exit, or else closing the window. */
    public static void exit(JFrame frame, boolean byMenu) throws Exception {
        // WINDOW_CLOSING is the event the window's close button sends, so both paths run the
        // frame's own exit handling.
        if (byMenu)
            edt(() -> menuItem(frame.getJMenuBar(), "Exit").doClick());
        else
            edt(() -> frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    }

    // KMC-Vis

    public static JFrame startVis() throws Exception {
        // Running main on the event thread means the window is built and the initial close state
        // is set before this returns.
        edt(() -> seldarex.Run.main(new String[0]));
        return MainView.getView().getFrame();
    }

    /** File > Open of the .dt. */
    public static void open(JFrame frame, File dt) throws Exception {
        // Open shows a modal chooser that would block edt, so the click goes through later and
        // choose answers the chooser.
        later(() -> menuItem(frame.getJMenuBar(), "Open").doClick());
        choose(dt);
    }

    /** Simulate > Start, until all is loaded. */
    public static void loadResults(JFrame frame) throws Exception {
        // The database held before the click is kept, so the wait can tell a new one from the old.
        Database before = Model.getModel().getDB();
        edt(() -> button(frame, "Simulate").doClick());
        edt(() -> button(frame, "Start").doClick());
        waitFor("the results", () -> Model.getModel().getDB() != before
                && Model.getModel().getRunSimData().getDataSrc().getStatus().equals("loaded"));
    }

    public static String log(JFrame frame) {
        try {
            // The log is the one text area that is not editable.
            return edt(() -> find(frame, JTextArea.class, a -> !a.isEditable()).getText());
        } catch (Exception e) {
            // The exception is wrapped unchecked so that log can be called inside waitFor's
            // lambdas, which cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
