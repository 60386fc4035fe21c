/*
 * Holds one atom's position and velocity as two Point3D values, plus an integer type. All three
 * are set once in the constructor and are never reassigned.
 */
package seldarex.model;

/**
 * Represents an immutable atom instance. Both position and velocity are
 * tracked.
 */
public class Atom
{
   private final Point3D m_pos;
   private final Point3D m_vel;
   private final int m_type;
   
   public Atom( double x, double y, double z,
                double dx, double dy, double dz, int type )
   {
      m_pos = new Point3D( x, y, z );
      m_vel = new Point3D( dx, dy, dz );
      m_type = type;
   }
   
   public final Point3D getPos() { return m_pos; }
   
   public final Point3D getVel() { return m_vel; }
   
   /**
    * Returns the type value passed to the constructor.
    */
   public final int getGroup() { return m_type; }
}
