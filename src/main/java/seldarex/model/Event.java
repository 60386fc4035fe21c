package seldarex.model;

/**
 * Descriptor for general events used when interfacing with the GUI.
 */
public class Event
{
   /**
    * Config was opened.
    */
   public static final Object CONFIG_OPEN = new Object();
   
   /**
    * Config was closed.
    */
   public static final Object CONFIG_CLOSE = new Object();
   
   /**
    * Config was saved.
    */
   public static final Object CONFIG_SAVE = new Object();
   
   /**
    * Config changed by external source and should be saved.
    */
   public static final Object CONFIG_MARKED = new Object();
   
   /**
    * One of the simulation parameters/state changed.
    */
   public static final Object EDITOR_CHANGE = new Object();
   
   /**
    * A value about the simulation changed.
    */
   public static final Object RESULTS_CHANGE = new Object();
   
   /**
    * The database file for the simulation has been changed/updated.
    */
   public static final Object DATABASE_CHANGE = new Object();
}
