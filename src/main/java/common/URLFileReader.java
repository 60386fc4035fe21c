/*
 * Reads text lines from a URL's stream, printing and swallowing I/O errors instead of throwing
 * them.
 */
package common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class URLFileReader extends BufferedReader {
    private BufferedReader d_reader;

    public URLFileReader(URL resource) throws IOException {
        super(new InputStreamReader(resource.openStream()));
    }

    public String readLine() {
        try {
            // On an I/O error this returns null, which callers see the same as end of input.
            return super.readLine();
        } catch(IOException x) {
            x.printStackTrace();
            return null;
        }
    }

    public boolean ready() {
        try {
            return super.ready();
        } catch(IOException x) {
            x.printStackTrace();
            return false;
        }
    }
}
