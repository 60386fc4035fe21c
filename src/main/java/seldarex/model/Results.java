/*
 * Holds the loaded mesh and movie; setting a mesh marks the Model changed but leaves notifying to
 * the caller.
 */
package seldarex.model;

public class Results
  {
    public Results ()
      { super(); }

    public Mesh getMesh () { return (m_mesh); }
    public void setMesh (Mesh mesh)
      {
        m_mesh = mesh;
        Model.getModel().setChanged();
      }

    public Movie getMovie () { return (m_movie); }
    public void setMovie (Movie movie) { m_movie = movie; }

    // internal...

  private Mesh m_mesh = null;
  private Movie m_movie = null;
  }
