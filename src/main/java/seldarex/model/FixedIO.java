package seldarex.model;

import java.io.PrintWriter;
import java.util.Arrays;

/**
 * Writes fixed-width labels so that values begin at column 60, where Config.load reads them. For
 * example, a 37-character label gets 23 trailing spaces.
 */
public class FixedIO
{
   /**
    * Prints out a fixed size string to a file.  The size will always be
    * 60 characters, appending spaces at the end if needed or shaving off
    * excess length.
    * 
    * @param p writer to print to
    * @param s text to print
    */
   public static void write60( PrintWriter p, String s )
   {
      StringBuffer sb = new StringBuffer( s );
      
      if( sb.length() > 60 ) sb.delete(60, sb.length());
      else if( sb.length() < 60 )
      {
         char [] pad = new char[60-sb.length()];
         Arrays.fill( pad, ' ' );
         sb.append( pad );
      }
      
      p.print( sb.toString() );
   }
}
