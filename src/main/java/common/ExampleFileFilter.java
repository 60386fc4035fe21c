/*
 * Filters files for a Swing file chooser: addExtension stores extensions in lower case, accept
 * passes any directory or any file whose text after its last dot matches one of them ignoring
 * case, and getDescription lists the extensions after the description, such as "Runs (*.dt,
 * *.abk)".
 */
package common;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Passes folders and the files whose extension was added; the description names those extensions.
 */
public class ExampleFileFilter extends FileFilter {
	private final Vector<String> extensions = new Vector<String>();
	private String description = "";

	public void addExtension(String extension) {
		extensions.add(extension.toLowerCase());
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean accept(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		// The check dot > 0 turns away names with no dot and names whose only dot comes first,
		// such as ".dt".
		return f.isDirectory() || (dot > 0 && extensions.contains(name.substring(dot+1).toLowerCase()));
	}

	public String getDescription() {
		StringBuffer out = new StringBuffer(description + " (");
		for (int i=0; i<extensions.size(); i++)
			out.append(i > 0 ? ", *." : "*.").append(extensions.get(i));
		return out.append(")").toString();
	}
}
