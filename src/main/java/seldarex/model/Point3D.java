package seldarex.model;

/**
 * An immutable point or vector in 3D space.
 */
public class Point3D
{
   public final double x;
   public final double y;
   public final double z;
   
   public Point3D( double x, double y, double z )
   {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
