package seldarex.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Simulation box and atoms read from an initial configuration file; the box's min corner is always
 * the origin.
 */
public class Mesh
  {
    // cell types
    public static final int TYPE_INACTIVE   = 0;
    public static final int TYPE_ACTIVE     = 1;

    /**
     * Returns a new array of the atoms in the given group, in file order; it is empty if none
     * match.
     */
    public Atom[] getAtoms (int group)
      {
        Vector<Atom> atoms = new Vector<Atom>();
        for (int i = 0 ; i < m_atoms.length ; i++)
          if (m_atoms[i].getGroup() == group)
            atoms.add(m_atoms[i]);
        Atom[] a = new Atom[atoms.size()];
        atoms.toArray(a);
        return (a);
      }

    public void setMin (Point3D b) { m_boxMin = b; }
    public Point3D getMin () { return (m_boxMin); }
    public void setMax (Point3D b) { m_boxMax = b; }
    public Point3D getMax () { return (m_boxMax); }

    // static creation method
    public static final Mesh load (Config cfg)
      {
        // make file object
        File cfgFile = new File(cfg.getSrc().getFile());
        // The mesh file sits in the same directory as the config source; a missing file yields
        // null.
        File meshFile = new File(cfgFile.getParent(), cfg.initConfigFN);
        if (!meshFile.exists())
          return (null);
        try  { return (load(meshFile.toURL())); }
        catch (MalformedURLException ex)  { return (null); }
      }

    // static creation method
    public static final Mesh load (File file)
      {
        // convert to url
        try  { return (load(file.toURL())); }
        catch (MalformedURLException ex) { ex.printStackTrace();  return (null); }
      }

    // static creation method
    public static final Mesh load (URL url)
      {
        // A null URL returns null without logging.
        if (url == null)
          return (null);

        Log.put("loading initial mesh from " + url.toExternalForm());

        // make sure we can open the mesh
        InputStreamReader srcIn = null;
        try
          { srcIn = new InputStreamReader(url.openStream()); }
        catch (IOException ex)
          {
            Log.put("Unable to open mesh: " + ex.getMessage());
            ex.printStackTrace();
            return (null);
          }

        // parse the file
        return (load(srcIn));
      }

    // static creation method
    private static final Mesh load (InputStreamReader srcIn)
      {
        // Layout: line 1 is ignored, line 2 holds the max corner as three numbers, line 3 is
        // ignored, then one atom per line. For example "10 10 10" on line 2 gives a box from
        // (0,0,0) to (10,10,10).
        BufferedReader reader = new BufferedReader(srcIn);
        String line = null;

        Mesh mesh = null;
        try
          {
            // alloc a new mesh object
            mesh = new Mesh();

            // set the min box corner - known
            mesh.setMin(new Point3D(0.0, 0.0, 0.0));

            // throw away the first line
            line = reader.readLine();

            // parse the second line as the max point of the box
            String[] tokens = reader.readLine().trim().split("[\\s]+");
            mesh.setMax(new Point3D(Double.parseDouble(tokens[0]),
              Double.parseDouble(tokens[1]), Double.parseDouble(tokens[2])));

            // throw away the third line
            line = reader.readLine();

            // parse the atom data
            Vector<Atom> atoms = new Vector<Atom>();
            // Atom lines have seven columns: six doubles, then an integer group. Reading stops at
            // the first line with any other count, and later lines are ignored.
            while (reader.ready())
              {
                tokens = reader.readLine().trim().split("[\\s]+");
                if (tokens.length != 7)
                  break;

                Atom atom = new Atom(
                  Double.parseDouble(tokens[0]),
                  Double.parseDouble(tokens[1]),
                  Double.parseDouble(tokens[2]),
                  Double.parseDouble(tokens[3]),
                  Double.parseDouble(tokens[4]),
                  Double.parseDouble(tokens[5]),
                  Integer.parseInt(tokens[6]));

                atoms.add(atom);
              }

            mesh.m_atoms = new Atom[atoms.size()];
            atoms.toArray(mesh.m_atoms);
            Log.put("loaded a mesh of " + atoms.size() + " atoms");
        } catch (IOException ex) {
            Log.put("File format error: " + ex.getMessage());
            ex.printStackTrace();
            // A mesh cut short has no atom array, so none is published or returned.
            mesh = null;
        } finally {
            // Closed even when a malformed number or a missing line throws.
            try  { reader.close(); }
            catch (IOException ex)
              { ex.printStackTrace(); }
        }

        // notify of the change
        if (mesh != null &&
            Model.getModel() != null &&
            Model.getModel().getResults() != null)
          {
            // setMesh marks the model changed, so this notifyObservers call actually delivers the
            // event.
            Model.getModel().getResults().setMesh(mesh);
            Model.getModel().notifyObservers(Event.RESULTS_CHANGE);
          }

        return (mesh);
        }

    // internal...

  private Point3D m_boxMin;
  private Point3D m_boxMax;

  private Atom[] m_atoms;
  }
