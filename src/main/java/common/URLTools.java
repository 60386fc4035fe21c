/*
 * Saves and loads serialized objects through URLs, creates an empty file beside a class file, and
 * opens readers on URLs; errors are printed and reported as false or null.
 */
package common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class URLTools implements Serializable {
	public static boolean writeObj(Object obj, URL context) {
		try {
			write(obj, context);

			return true;
		} catch(IOException x) {
			x.printStackTrace();

			return false;
		}
	}

	private static void write(Object obj, URL context) throws IOException {
		// The URL path is percent-decoded, so %20 becomes a real space in the file name.
		File out = new File(URLDecoder.decode(context.getFile(), "UTF-8"));
		FileOutputStream output = new FileOutputStream(out);
		new ObjectOutputStream(output).writeObject(obj);
		output.close();
	}

	public static boolean createResource(Class parent, String resource) {
		int lastDot = parent.getName().lastIndexOf('.');
		String classFile = parent.getName().substring(lastDot+1);

		// Resolves the resource beside the class file: for class a.b.Foo the context is Foo.class,
		// and resource data.bin maps to data.bin in that same folder.
		URL context = parent.getResource(classFile+".class");

		URL resUrl = null;
		boolean ok = false;

		try {
			resUrl = new URL(context, resource);
		} catch(MalformedURLException x) {
			x.printStackTrace();

			return false;
		}

		try {
			File out = new File(URLDecoder.decode(resUrl.getFile(), "UTF-8"));
			// False when the file already exists or creation throws.
			ok = out.createNewFile();
		} catch(IOException x) {
			x.printStackTrace();
		}

		return ok;
	}

	public static Object readObj(URL url) {
		if (url == null)
			return null;

		try {
			return readMod(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static Object readMod(URL url) throws Exception {
		InputStream input = url.openStream();
		// The finally block closes the stream whether reading succeeds or throws.
		try {
			return new ObjectInputStream(input).readObject();
		} finally {
			input.close();
		}
	}

	public static BufferedReader getReader(URL path) {
		try {
			return new URLFileReader(path);
		} catch(IOException x) {
			x.printStackTrace();
		}

		return null;
	}
}
