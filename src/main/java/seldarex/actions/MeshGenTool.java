/*
 * Swing action that launches the mesh generator, seldarex.meshtool.Run, as a separate Java
 * process. It builds the child's classpath and native library path from this JVM's own. When this
 * class was loaded from a jar, it also adds that jar, the largest file ending in vtk.jar beside
 * it, and the shallowest directory below it that holds vtkCommon DLLs. The child runs on a
 * background thread that hands it to Log.listen and logs its exit status. The action is enabled
 * only while the Model holds a config.
 */
package seldarex.actions;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;

import seldarex.model.Log;
import seldarex.model.Model;

public class MeshGenTool extends AbstractAction implements Observer {
	public static final Action INSTANCE = new MeshGenTool();
	/**
	 * Keeps only names ending in .dll; used by dirContainsVtkDlls.
	 */
	private static final FilenameFilter DLLFILTER = new DLLFilenameFilter();

	private MeshGenTool() {
		putValue(NAME, "Launch KMC-Mesh");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
		putValue(LONG_DESCRIPTION, "Launch KMC-Mesh -- Initial Mesh Generation Tool");
		putValue(SHORT_DESCRIPTION, "Launch KMC-Mesh");
        Model.getModel().addObserver(this);
	}

	public void actionPerformed(ActionEvent evt) {
        Model model = Model.getModel();

        // Requires an open config with a source URL; update disables this action while none is
        // open. The init file is looked up in the same directory as the config file.
        File srcFile = new File(model.getConfig().getSrc().getFile());
        File initFile = new File(srcFile.getParentFile(), model.getConfig().initConfigFN);

        // Quotes are stripped, so none reach the child.
        String cpath = System.getProperty("java.class.path").replaceAll("\"",  "");
        String libpath = System.getProperty("java.library.path").replaceAll("\"", "");
        
        String sourcePath = getClass().getName().replace('.', '/');
        // The class's own .class resource shows where it was loaded from: a jar URL when packaged,
        // otherwise, for example, a file URL from a class directory, in which case no extra paths
        // are added.
        URL url = getClass().getResource("/" + sourcePath + ".class");
        if (url.getProtocol().equals("jar")) {
            String enc = null;
            try {
                enc = URLDecoder.decode(url.getPath(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            // For "file:/C:/app/seldarex.jar!/seldarex/actions/MeshGenTool.class" these two cuts leave
            // "/C:/app/seldarex.jar".
            enc = enc.substring(enc.indexOf("file:") + 5);
            enc = enc.substring(0, enc.indexOf("!"));
            Log.put("adding to classpath: " + enc);
            cpath += File.pathSeparator + enc;
            
            // The directory holding the application jar is where both the vtk.jar and the DLL
            // searches start.
            File vtkRoot = new File(enc).getParentFile();

            File vtkJar = findVTKJar(vtkRoot);
            if (vtkJar != null) {
                Log.put("adding to classpath: " + vtkJar.getPath());
                cpath += File.pathSeparator + vtkJar.getPath();
            }

            // Reuses vtkRoot for the DLL directory; null means none was found, and the library
            // path stays as inherited.
            vtkRoot = findDllPath(vtkRoot);
            if (vtkRoot != null) {
                Log.put("adding to dll path: " + vtkRoot.getPath());
                libpath += File.pathSeparator + vtkRoot.getPath();
            }
        }

        // Each argument is its own element, so no quotes reach the child. The init file is passed
        // only when it exists.
        final LinkedList<String> cmd = new LinkedList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", cpath,
                "-Djava.library.path=" + libpath,
                "seldarex.meshtool.Run"));
        if (initFile.exists()) cmd.add(initFile.getAbsolutePath());

        // The joined string is only for the log; the process receives the separate tokens.
        final String allTokens = String.join(" ", cmd);
		// Launching and waiting happen on a new thread, so the caller, normally the Swing event
		// thread, is not blocked while the mesher runs.
		new Thread() {
			public void run() {
				try {
                    Log.put("launching KMC-Mesh...");
                    Log.put(allTokens);
					Process mesher = Runtime.getRuntime().exec(cmd.toArray(new String[0]));
                    // Handed to Log.listen before waitFor, which blocks this thread until the
                    // child ends.
                    Log.listen(mesher);
                    int exitVal = mesher.waitFor();

                    Log.put("KMC-Mesh exited (status: " + exitVal + ")");

				} catch (IOException err) {
					err.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

    public void update(Observable o, Object arg) {
        setEnabled(Model.getModel().getConfig() != null);
    }

    /**
     * Breadth-first search from vtkRoot: directories come off the front of the queue and their
     * subdirectories go on the back. So the shallowest directory holding vtkCommon DLLs wins, with
     * listing order breaking ties at equal depth. Returns null when the whole tree holds none.
     */
    private File findDllPath(File vtkRoot) {
        LinkedList<File> paths = new LinkedList<File>();
        paths.add(vtkRoot);

        while (!paths.isEmpty()) {
            File dir = paths.removeFirst();
            if (dirContainsVtkDlls(dir)) return dir;
            File[] children = dir.listFiles();
            // An unreadable directory lists as null and is skipped.
            if (children == null) continue;
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory()) paths.add(children[i]);
            }
        }

        return null;
    }

    /**
     * True when dir holds at least one .dll whose name contains vtkCommon, for example
     * vtkCommonCoreJava.dll; an unlistable dir counts as false.
     */
    private boolean dirContainsVtkDlls(File dir) {
        File[] dlls = dir.listFiles(DLLFILTER);
        if (dlls == null) return false;
        for (int i = 0; i < dlls.length; i++) {
            if (dlls[i].getName().indexOf("vtkCommon") != -1)
                return true;
        }

        return false;
    }

    /**
     * Looks directly inside vtkRoot, not below it, for names ending in vtk.jar and picks the
     * largest by byte length. For example, lengths 0 and 12 pick the second; ties keep the earlier
     * file, and a lone 0-byte file is never chosen because the test is strictly greater than 0.
     */
    private File findVTKJar(File vtkRoot) {
        File jars[] = vtkRoot.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith("vtk.jar");
            }
        });
        long biggest = 0;
        int index = -1;
        for (int i = 0; i < jars.length; i++) {
            if (jars[i].length() > biggest) {
                biggest = jars[i].length();
                index = i;
            }
        }
        if (index != -1)
            return jars[index];

        else {
            Log.put("unable to locate vtk.jar");
            return null;
        }
    }

    private static class DLLFilenameFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return name.endsWith(".dll");
        }
    }
}
