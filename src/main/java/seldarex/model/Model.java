/*
 * Holds the application's single shared state: preferences, current config, editor name, results,
 * run-simulation settings and database handle. The config, results and editor setters only mark
 * the Observable changed, and callers fire notifyObservers afterward, as Mesh.load does.
 * Preferences are read from disk once, when the instance is built.
 */
package seldarex.model;

import java.util.Observable;

public final class Model extends Observable
  {
    private static final Model INSTANCE = new Model();

    private Model ()
      { m_rsData = new RunSimData(); }

    public static Model getModel ()
      { return (INSTANCE); }

    public void setChanged ()
      { super.setChanged(); }

    public Prefs getPrefs ()
        { return (m_prefs); }

    public Results getResults () { return (m_results); }
    public void setResults (Results r) 
      {
        m_results = r;
        this.setChanged();
      }

    public Config getConfig ()
      { return (m_config); }
    public void setConfig (Config cfg)
      {
        m_config = cfg;
        this.setChanged();
      }

    public String getEditor ()
        { return (m_editor); }
    public void setEditor (String editor)
      {
        // A null editor throws here; setting the same name again leaves the changed flag alone.
        if (!editor.equals(m_editor))
          {
            m_editor = editor;
            this.setChanged();
          }
      }

    public RunSimData getRunSimData ()
      { return (m_rsData); }
    
    public void setDB(Database db)
    {
    	m_db = db;
    }
    public Database getDB()
    {
    	return m_db;
    }

    // internal...

  private final Prefs m_prefs = Prefs.load();

  private Config m_config = null;

  private String m_editor = null;

  private final RunSimData m_rsData;

  private Results m_results = null;

  private Database m_db = null;
  }
