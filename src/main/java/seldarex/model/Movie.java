/*
 * Collects simulation frames kept in mcstep order by a TreeSet, and hands them out as an array
 * that is rebuilt only after a change. load finds the movie file named in the current Config, in
 * the same folder as the config file. It parses frame after frame and adds each one through
 * addFrame, which flags the cache and sends Model observers a results-change event.
 */
package seldarex.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

public class Movie
  {
    public int getNumFrames ()
      { return (m_frames.size()); }

    public void addFrame (MovieFrame frame)
      {
        // The set orders frames with MovieFrame.compareTo, so a frame whose mcstep equals one
        // already stored is not added.
        m_frames.add(frame);
        // Dirty before the event, so observers that read the frames see the new one.
        m_cacheDirty = true;
        Model.getModel().setChanged();
        Model.getModel().notifyObservers(Event.RESULTS_CHANGE);
      }

    // dont do this every time a frame is added
    public MovieFrame[] getFrames ()
      {
        // Between additions the same array object is returned each time, so callers share it.
        if (m_cacheDirty)
          {
            m_frameCache = new MovieFrame[getNumFrames()];
            m_frames.toArray(m_frameCache);
            m_cacheDirty = false;
          }
        return (m_frameCache);
      }

    /**
     * The index is a position in mcstep order, not an mcstep value; an index out of range throws
     * ArrayIndexOutOfBoundsException.
     */
    public MovieFrame getFrame (int frameno)
      { return (getFrames()[frameno]); }

    public void load ()
      {
        // Needs a Config already set in the Model; if the movie file is absent the method just
        // returns.
        Config cfg = Model.getModel().getConfig();

        // make file
        File cfgFile = new File(cfg.getSrc().getFile());
        File movieFile = new File(cfgFile.getParent(), cfg.movieFN);
        if (!movieFile.exists())
          return;
        try  { load(movieFile.toURL()); }
        catch (MalformedURLException ex)
          { ex.printStackTrace(); }
      }

    private void load (URL url)
      {
        Log.put("loading movie from " + url.toExternalForm());
        InputStreamReader srcIn = null;
        try
          { srcIn = new InputStreamReader(url.openStream()); }
        catch (IOException ex)
          {
            Log.put("Unable to open movie file: " + ex.getMessage());
            ex.printStackTrace();
            return;
          }
        BufferedReader reader = new BufferedReader(srcIn);

        String line = null;
        MovieFrame frame = null;

        Vector<Atom> atoms = new Vector<Atom>();

        try
          {
            // The first three lines are header and are skipped unread.
            line = reader.readLine();
            line = reader.readLine();
            line = reader.readLine();

            // load data
            while (reader.ready())
              {
                // info line
                String[] tokens = reader.readLine().trim().split("[\\s]+");

                // make new frame
                frame = new MovieFrame();
                // Each frame starts with a line whose first token is its mcstep; atom lines with
                // x, y, z and an integer follow until a line whose first token is c.
                frame.mcstep = Integer.parseInt(tokens[0]);

                // read the frame
                atoms.clear();
                for (;;)
                  {
                    tokens = reader.readLine().trim().split("[\\s]+");
                    if (tokens[0].equals("c") || tokens.length <= 0)
                      break;

                    // parse atom data
                    Atom atom = new Atom(
                      Double.parseDouble(tokens[0]),
                      Double.parseDouble(tokens[1]),
                      Double.parseDouble(tokens[2]),
                      0, 0, 0,
                      Integer.parseInt(tokens[3]));
                    
                    atoms.add(atom);
                    
                    if (!reader.ready())
                      return;
                  }

                // The atoms vector is cleared and reused for every frame, so its contents are
                // copied into a new array before the frame is stored.
                frame.atoms = new Atom[atoms.size()];
                atoms.toArray(frame.atoms);
                this.addFrame(frame);
              }
          }
        catch (Exception ex)
          {
            // Any read or number-format failure stops loading; frames added before it stay in the
            // movie.
            Log.put(ex.getMessage());
            ex.printStackTrace();
          }
        finally
          {
            try  { reader.close(); }
            catch (IOException ex)
              { ex.printStackTrace(); }
          }
      }

    // internal

    private final SortedSet<MovieFrame> m_frames = new TreeSet<MovieFrame>();

    private MovieFrame[] m_frameCache;

    /**
     * Starts dirty so the first getFrames call builds the array, even when there are no frames.
     */
    private boolean m_cacheDirty = true;
  }
