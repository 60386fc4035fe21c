/*
 * Menu actions for the mesh tool, each kept as one shared static instance whose constructor sets
 * its label, mnemonic and descriptions. New shows a creation dialog and re-initialises the
 * singleton Model from the grid counts and spacings the dialog returns. Open lets the user pick an
 * .abk file and initialises the Model from Mesh.load. Close clears the Model, and Exit ends the
 * JVM. Save As picks a file, creates it if needed, writes it with ABKWriter and reports any
 * IOException in a dialog parented to View's frame.
 */
package seldarex.meshtool;

import common.ExampleFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import seldarex.meshtool.dlg.CreateMeshDlg;
import seldarex.model.Mesh;

public class Actions {
	/**
	 * Because each action is a single instance, every component built from the same constant
	 * shares its name, mnemonic and enabled state.
	 */
	public static final New		NEW = new New();
	public static final Open	OPEN = new Open();
	public static final Close	CLOSE = new Close();
	public static final Save	SAVE = new Save();
	public static final Exit	EXIT = new Exit();
	
	public static class New extends AbstractAction {

		public New() {
			super();
			putValue(Action.NAME, "New...");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_N));
			putValue(Action.LONG_DESCRIPTION, "New Mesh");
			putValue(Action.SHORT_DESCRIPTION, "New Mesh");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			CreateMeshDlg dlg = new CreateMeshDlg();
			dlg.setVisible(true);
			// A null result leaves the model untouched; only a non-null result is cast to Values
			// and passed to init.
			if (dlg.getResult() != null) {
				CreateMeshDlg.Values res = (CreateMeshDlg.Values)dlg.getResult();
				Model.INSTANCE.init(res.numx, res.numy, res.numz, res.dx, res.dy, res.dz);
			}
		}
	}
	
	public static class Open extends AbstractAction {

		public Open() {
			super();
			putValue(Action.NAME, "Open...");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_O));
			putValue(Action.LONG_DESCRIPTION, "Open Mesh");
			putValue(Action.SHORT_DESCRIPTION, "Open Mesh");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			View view = View.INSTANCE;
			JFileChooser fc = new JFileChooser();
			ExampleFileFilter filter = new ExampleFileFilter();
			// The filter only limits which files the chooser lists; it does not add the extension
			// to a typed name.
			filter.addExtension("abk");
			filter.setDescription("Mesh File");
			fc.setFileFilter(filter);
			if (fc.showOpenDialog(view.getFrame()) == JFileChooser.APPROVE_OPTION)
			{
				initFromMesh(fc.getSelectedFile());
			}
		}
		
		/**
		 * Callable without the chooser: it loads the mesh from the given file and re-initialises
		 * the shared Model with it.
		 */
		public void initFromMesh(final File file)
		{
			Model.INSTANCE.init(Mesh.load(file));
		}
	}

	public static class Close extends AbstractAction {

		public Close() {
			super();
			putValue(Action.NAME, "Close");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
			putValue(Action.LONG_DESCRIPTION, "Close Mesh");
			putValue(Action.SHORT_DESCRIPTION, "Close Mesh");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Model.INSTANCE.clear();
		}
	}
	
	public static class Save extends AbstractAction {

		public Save() {
			super();
			putValue(Action.NAME, "Save As...");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
			putValue(Action.LONG_DESCRIPTION, "Save Mesh");
			putValue(Action.SHORT_DESCRIPTION, "Save Mesh");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			View view = View.INSTANCE;
			Model model = Model.INSTANCE;
			
			JFileChooser fc = new JFileChooser();
			ExampleFileFilter filter = new ExampleFileFilter();
			filter.addExtension("abk");
			filter.setDescription("Mesh File");
			fc.setFileFilter(filter);
			if (fc.showSaveDialog(view.getFrame()) == JFileChooser.APPROVE_OPTION) {
				// The chosen file is used exactly as selected, so no .abk suffix is appended.
				File file = fc.getSelectedFile();
				try {
					// ABKWriter expects an existing file, so a new one is created first; if
					// createNewFile returns false, nothing is written and no message appears.
					if (file.exists() || file.createNewFile()) {
						ABKWriter.write(model, file);
					}
				}
				catch (IOException ex) {
					// The dialog shows the exception text, such as the "Unable to write" message
					// ABKWriter raises after a failed write.
					JOptionPane.showMessageDialog(view.getFrame(), ex.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
			}
		}
	}

	public static class Exit extends AbstractAction {

		public Exit() {
			super();
			putValue(Action.NAME, "Exit");
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_X));
			putValue(Action.LONG_DESCRIPTION, "Exit KMC Mesh Generator");
			putValue(Action.SHORT_DESCRIPTION, "Exit KMC Mesh Generator");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Ends the JVM at once with status 0; nothing here prompts about unsaved changes.
			System.exit(0);
		}
	}
}
