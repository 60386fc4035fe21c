package seldarex.model;

import common.BitVector;

/**
 * Interface for all configurations.
 */
public interface IConf
{
   /**
    * shellnum selects a shell. For Conf36 it ranges from 0 to 2 (SHELL_1 to SHELL_3).
    */
   BitVector getShell( int shellnum );
}
