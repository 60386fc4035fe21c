/*
 * Counts how often each process id has occurred, along with a running total across all ids.
 * getProcWt turns a count into a fraction of that total. getProcRanking returns the known ids
 * ordered by count, highest first.
 */
package seldarex.model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * Contains information about the statistics of the system like what
 * ratios of processes are occuring per configuration.
 */
public class DBStats
{
   /**
    * Adds times to both the total and the id's own count. For example, incProc(7,3) followed by
    * incProc(7,2) leaves id 7 at 5 and adds 5 to the total.
    */
   public void incProc( int id, int times )
   {
      numProcs += times;
      
      Integer key = new Integer(id);
      
      if( procStats.containsKey(key) )
      {
         Integer newCount = new Integer(procStats.remove(key)+times);
         procStats.put( key, newCount );
      }
      else
      {
         procStats.put( key, new Integer(times) );
      }
   }
   
   public Integer [] getProcRanking()
   {
      Integer [] ret;
      ret = procStats.keySet().toArray(new Integer[procStats.size()]);
      Arrays.sort( ret, new Sorter() );
      return ret;
   }
   
   /**
    * Gives the id's share of all counted occurrences, for example 5 of 20 is 0.25. An id that was
    * never counted gives 0.
    */
   public double getProcWt( Integer id )
   {
      double ret;
      
      if( procStats.containsKey(id) )
      {
         long nprocs = getNumProcs();
         long count = procStats.get(id);
         ret = ((double)count)/nprocs;
      }
      else
      {
         ret = 0;
      }
      return ret;
   }
   
   private long numProcs = 0;
   private Hashtable<Integer,Integer> procStats = new Hashtable<Integer,Integer>();
   
   private long getNumProcs()
   {
      return numProcs;
   }
   
   /**
    * Any argument that is not an Integer counts as 0.
    */
   public int getCount( Object o )
   {
      if( o instanceof Integer )
         return getCount( (Integer)o );
      
      return 0;
   }
   
   public int getCount( Integer id )
   {
      if( !procStats.containsKey(id) )
         return 0;
      
      return procStats.get(id);
   }
   
   //
   // SORTER - sort a process ID by ranking by count
   //
   private class Sorter
      implements Comparator
   {
      public int compare( Object o1, Object o2 )
      {
         // Subtracts o1's count from o2's so that larger counts sort first.
         return getCount( o2 ) - getCount( o1 );
      }
   }
}
