package seldarex.model;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;

/**
 * Provides functions for reading kMC process databases.
 */
public class DBReader
{
   public static final int TYPE_CONF36 = 0;
   public static final int TYPE_CONF210 = 1;
   
   /**
    * Parses the database and returns an object representing the contents.
    * @param type database type
    * @param in stream holding the database
    * @return Database
    */
   public static Database parseDB( int type, InputStream in )
   {
      Database ret = new Database( type );
      Scanner s = new Scanner(in);
      // The counter is static and reset for each parse, so transition IDs run 1..N in file order
      // across the whole database. Two parses running at once would share it.
      id = 0;
      
      // skip first comment line
      s.nextLine();
      
      // The loop ends at the first token that is not an int, including end of input.
      while( s.hasNextInt() ) //atoms left in config
      {
         parseLine36( ret, s );
      }
      
      return ret;
   }
   
   private static int id;
   
   /**
    * Record layout: three shell masks, a process count, then for each process a double, a movement
    * count and that many from/to pairs.
    */
   public static void parseLine36( Database db, Scanner s )
   {
      int procCount;
      Conf36 conf = new Conf36();
      conf.setState( Conf36.SHELL_1, s.nextInt() );
      conf.setState( Conf36.SHELL_2, s.nextInt() );
      conf.setState( Conf36.SHELL_3, s.nextInt() );
      List<Transition> procs = new LinkedList<Transition>();
      
      procCount = s.nextInt();
      for( int i=0; i<procCount; ++i )
      {
         Transition nextProc;
         
         // parse fields
         nextProc = new Transition( s.nextDouble(), ++id );
         int moveCount = s.nextInt();
         for( int j=0; j<moveCount; ++j )
         {
            int from, to;
            from = s.nextInt();
            to = s.nextInt();
            nextProc.addMovement( from, to );
         }
         
         // store process in configuration.
         procs.add( nextProc );
      }
      
      db.addProcs( conf, procs );
   }
   
   /**
    * Consumes the stream, so the caller must reopen it before parsing. A whole fifth value, even
    * 2.0, falls through to TYPE_CONF210.
    */
   public static int typeDB( InputStream in )
   {
      Scanner s = new Scanner( in );
      
      // skip first comment line
      s.nextLine();
      
      // a fractional fifth value marks a CONF36 database
      for( int i=0; i<4; ++i ) s.nextDouble();
      if(  s.nextDouble() % 1 != 0 )
      {
         Log.put( DBReader.class, "Loading a CONF36 Database" );
         return TYPE_CONF36;
      }
      
      Log.put( DBReader.class, "Unknown Database" );
      return TYPE_CONF210;
   }
}
