/*
 * Broadcasts timestamped log lines to registered observers through one hidden Observable instance.
 * Callers register an Observer once, and each put or putError call builds a string that starts
 * with the clock time and pushes it through setChanged and then notifyObservers, so every observer
 * receives the finished text as the notification argument. listen starts two background threads
 * for a process, one draining standard output and one draining standard error, and each forwards
 * every line with a [PROC] prefix.
 */
package seldarex.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class Log extends Observable
  {
    /**
     * The only Log object, since the constructor is private; all observers attach to it and all
     * messages go out through it.
     */
    private static final Log HOOK = new Log ();

    private Log () { super(); }

    /**
     * Observable declares this protected; making it public lets code outside the class mark the
     * log changed.
     */
    public void setChanged () { super.setChanged(); }

    public static void register (Observer o)
      { HOOK.addObserver(o); }

    /**
     * hh is the 12-hour clock with no AM/PM marker, so 14:05:09 prints as "[02:05:09] " with a
     * trailing space before the message.
     */
    private static final SimpleDateFormat SDF =
      new SimpleDateFormat("[hh:mm:ss] ");

    @SuppressWarnings("unchecked")
    public static void put (String msg)
      {
        StringBuffer b = new StringBuffer();
        // SimpleDateFormat is not thread-safe, and a process's two readers log at once.
        synchronized (SDF) { b.append(SDF.format(new Date())); }
        b.append(msg);
        String m = b.toString();
        // notifyObservers does nothing unless the changed flag is set, and it clears the flag
        // afterward, so every message has to set it again.
        HOOK.setChanged();
        HOOK.notifyObservers(m);
      }

    @SuppressWarnings("unchecked")
    public static void putError (String msg)
      {
        // Builds the same timestamped text as put and sends it to the same observers; only the
        // method name differs.
        StringBuffer b = new StringBuffer();
        synchronized (SDF) { b.append(SDF.format(new Date())); }
        b.append(msg);
        String m = b.toString();
        HOOK.setChanged();
        HOOK.notifyObservers(m);
      }

    // add an entry tagged with the given class name
    public static void put (Class clazz, String msg)
      {
        StringBuffer b = new StringBuffer();
        b.append("(");
        b.append(clazz.getName());
        b.append(") ");
        b.append(msg);
        // The class tag ends up after the timestamp, so Mesh with "hi" gives "[02:05:09]
        // (seldarex.model.Mesh) hi".
        put(b.toString());
      }

    // listen to the error/output of a process
    public static void listen (final Process process)
      {
        // Each stream gets its own thread, so a process that fills its error pipe is not stalled
        // while only standard output is being read.
        put("listening to process: " + process.toString());

        // start a thread to listen for output from the process
        (new Thread()
          {
            public void run ()
              {
                BufferedReader outputReader = new BufferedReader(
                  new InputStreamReader(process.getInputStream()));
                String line = null;
                try
                  {
                    // The loop ends when the process closes the stream; an IOException is printed
                    // and also ends the thread.
                    while ((line = outputReader.readLine()) != null)
                      put("[PROC] " + line);
                  }
                catch (IOException ex)
                  { ex.printStackTrace(); }
              }
          }).start();

        // start a thread to listen for error from the process
        (new Thread()
          {
            public void run ()
              {
                BufferedReader errorReader = new BufferedReader(
                  new InputStreamReader(process.getErrorStream()));
                String line = null;
                try
                  {
                    while ((line = errorReader.readLine()) != null)
                      putError("[PROC] " + line);
                  }
                catch (IOException ex)
                  { ex.printStackTrace(); }
              }
          }).start();
      }
  }
