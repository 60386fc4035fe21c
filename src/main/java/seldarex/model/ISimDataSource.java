package seldarex.model;

/**
 * Implementations report what they are doing through getStatus, which callers may poll while
 * loading runs.
 */
public interface ISimDataSource
{
   /**
    * Returns status text describing what action it's currently performing.
    * @return status text
    */
   String getStatus();
   
   /**
    * Starts the data source.
    */
   void start();
   
   /**
    * Stops the data source.
    */
   void stop();
}
