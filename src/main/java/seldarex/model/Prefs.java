/*
 * Stores the window size and a default path as a serialized object in prefs.dat in the working
 * directory. load returns the saved object when the file exists and reads back, and a new default
 * instance otherwise. save writes this instance to the same file through a file URL and creates
 * the file first if needed.
 */
package seldarex.model;

import common.URLTools;

import java.io.File;
import java.io.Serializable;
import java.net.URL;

public class Prefs 
  implements Serializable
  {
    private static final long serialVersionUID = 1L;
    
    private static final String RES_NAME = "prefs.dat";

    public static Prefs load ()
      {
        Log.put("loading preferences");
        File res = new File(Prefs.RES_NAME);
        if (!res.exists())
          {
            Log.put("using default preferences");
            return (new Prefs());
          }
        
        Object o = null;
        // Any read failure is printed and leaves o null, which falls through to the defaults.
        try { o = URLTools.readObj(new URL("file", "localhost", res.getPath())); }
        catch (Exception ex) { ex.printStackTrace(); }
        if (o == null)
          {
            Log.put("using default preferences");
            return (new Prefs());
          }
        Log.put("using previously saved preferences");
        // If the file holds an object of another type, this cast throws ClassCastException.
        return ((Prefs)o);
      }
    
    public void save ()
      {
        File res = new File(Prefs.RES_NAME);
        Log.put("saving preferences");
        if (!res.exists())
          {
            Log.put("   creating save file");
            try  { res.createNewFile(); }  catch (Exception ex) { }
            Log.put("   file created!");
          }
        try
          {
            Log.put("   writing prefs object");
            URLTools.writeObj(this, new URL("file", "localhost", res.getPath()));
            Log.put("   done!");
          }
        catch (Exception ex)  { ex.printStackTrace(); }
      }
    
    // internal
    
    public int width = 800;
    public int height = 600;
    /**
     * Set from the JVM working directory each time a default instance is built.
     */
    public String default_path = System.getProperty("user.dir");
  }
