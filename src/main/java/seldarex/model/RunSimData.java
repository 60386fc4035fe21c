/*
 * Holds how simulation data is obtained, from a file or from a server, plus the server name and
 * port. Choosing a method also switches the data source that getDataSrc returns. Every setter
 * marks the Model changed without notifying.
 */
package seldarex.model;

public class RunSimData
  {
    public static final int METHOD_FILE = 0;
    public static final int METHOD_SERVER = 1;

    public ISimDataSource getDataSrc ()
      { return (m_datSrc); }

    // set method
    public int getMethod ()  { return (m_method); }
    public void setMethod (int method)
      {
        m_method = method;
        switch (m_method)
          {
            case METHOD_FILE:    m_datSrc = DAT_SRC_FILE;
                                 break;
            case METHOD_SERVER:  m_datSrc = DAT_SRC_SERVER;
                                 break;
            // Any other value is stored as the method but leaves the previous data source in
            // place; with assertions on it fails here.
            default: assert (false);
          }
        Model.getModel().setChanged();
      }

    // server parameters
    public String getServerName ()  { return (m_serverName); }
    public void setServerName (String name)
      {
        m_serverName = name;
        Model.getModel().setChanged();
      }
    public int getPort ()  { return (m_port); }
    public void setPort (int port)
      {
        m_port = port;
        Model.getModel().setChanged();
      }

    // internal...

  private int m_method = METHOD_FILE;
  private String m_serverName = "localhost";
  private int m_port = 12293;

  private static final ISimDataSource DAT_SRC_FILE = new FileDataSource();
  private static final ISimDataSource DAT_SRC_SERVER = null;

  /**
   * Matches the default METHOD_FILE, so getDataSrc agrees with getMethod before setMethod is ever
   * called.
   */
  private ISimDataSource m_datSrc = DAT_SRC_FILE;
  }
