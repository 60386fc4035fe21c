package seldarex.model;

// represents a single frame, or snapshot of the state of the simulation

public class MovieFrame
  implements Comparable
  {
    public int mcstep;
    public Atom[] atoms;

    /**
     * Ascending by mcstep; equal steps return 0, which the TreeSet in Movie treats as duplicates.
     */
    public int compareTo (Object obj)
      {
        assert (obj instanceof MovieFrame);
        final int cmp = ((MovieFrame)obj).mcstep;
        if (cmp == this.mcstep)
          return (0);
        else if (this.mcstep < cmp)
          return (-1);
        else if (this.mcstep > cmp)
          return (1);
        else
          // this should NEVER be reached
          assert(false);
        return (0);
      }
  }
