/*
 * Reads a statistics stream into a DBStats. It skips four header lines, ignores blank lines and
 * lines with an equals sign, and passes the first and second-to-last fields of every other line to
 * incProc.
 */
package seldarex.model;

import java.io.InputStream;
import java.util.Scanner;

public class StatParser
{
   static int allEvts = 0;
   
   public static DBStats parseStats(InputStream stats, int dbType)
   {
      DBStats toRet = new DBStats();
      
      Scanner sc = new Scanner(stats);
      sc.nextLine();
      sc.nextLine();
      sc.nextLine();
      sc.nextLine();
      
      while(sc.hasNextLine())
      {
         parseLine36(sc.nextLine().trim(), toRet);
      }
      return toRet;
   }
   
   
   private static void parseLine36(String line, DBStats stats)
   {
      if(line.length() == 0 || line.contains("="))
            return;
      String elmnts[] = line.split("\\s+");
      // For the line "3 a b 17 x", this calls incProc(3, 17); a field that is not an integer
      // throws NumberFormatException.
      stats.incProc(Integer.parseInt(elmnts[0]), Integer.parseInt(elmnts[elmnts.length - 2]));
      
   }
   
}
