package seldarex.model;

import common.BitVector;

/**
 * 3x3x3 configuration of atoms, represented as events on the six 1NN,
 * 12 2NN, and 18 3NN.
 */
public class Conf36
   implements IConf
{
   private final BitVector [] shells = new BitVector[3];

   public static final int SHELL_1 = 0;
   public static final int SHELL_2 = 1;
   public static final int SHELL_3 = 2;
   
   public Conf36()
   {
      shells[SHELL_1] = new BitVector( 6 );
      shells[SHELL_2] = new BitVector( 12 );
      shells[SHELL_3] = new BitVector( 18 );
   }
   
   /**
    * Sets the state of shell.
    * @param shell shell to modify. (0<=shell<=2)
    * @param state state of the shell to set.
    */
   public void setState( int shell, int state )
   {
      // Bit k of state sets position k. For example, state 5 (binary 101) sets positions 0 and 2,
      // and 0 leaves the shell empty. state must be non-negative: >>= keeps the sign bit, so a
      // negative value never reaches 0.
      int pos = 0;
      
      // Clearing first stops bits from an earlier state surviving above the new value's highest
      // set bit.
      shells[shell].clearAll();
      
      while( state != 0 )
      {
         if( (state & 0x01) != 0 )
         {
            shells[shell].set( pos );
         }
         else
         {
            shells[shell].clear( pos );
         }
         state >>= 1;
         ++pos;
      }
   }
   
   public BitVector getShell( int shell )
   {
      return shells[shell];
   }
   
   public String toString()
   {
      StringBuffer ret = new StringBuffer();
      
      ret.append( "Conf36: " );
      ret.append( shells[SHELL_1].toString() );
      ret.append( shells[SHELL_2].toString() );
      ret.append( shells[SHELL_3].toString() );
      
      return ret.toString();
   }
}
