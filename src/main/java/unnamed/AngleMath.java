/*
 * Computes the direction from one point to another in degrees, and scales a value by the cosine or
 * sine of an angle given in degrees, with all values in FixedMath's form.
 */
package unnamed;

public final class AngleMath {
   public static int angleBetween(int x1, int y1, int x2, int y2) {
      int dx = FixedMath.subtract(x2, x1);
      int dy = FixedMath.subtract(y2, y1);
      int distance = FixedMath.sqrt(FixedMath.add(FixedMath.pow(FixedMath.abs(dx), FixedMath.fromInt(2)),
              FixedMath.pow(FixedMath.abs(dy), FixedMath.fromInt(2))));
      int angle = FixedMath.divide(FixedMath.multiply(FixedMath.asin(FixedMath.divide(FixedMath.subtract(y2, y1), distance)),
              FixedMath.fromInt(180)), FixedMath.PI);
      // asin covers only -90 to 90 degrees, so the quadrant comes from the sign of the angle and
      // from whether x2 is at least x1. For example, 30 with x2 < x1 gives 150, -30 with x2 >= x1
      // gives 330, and -30 with x2 < x1 gives 360 + (-180 + 30) = 210.
      if(FixedMath.max(angle, FixedMath.fromInt(0)) == angle) {
         if(FixedMath.max(x2, x1) == x2) {
            return angle;
         } else {
            return FixedMath.subtract(FixedMath.fromInt(180), angle);
         }
      } else if(FixedMath.max(x2, x1) == x2) {
         return FixedMath.add(FixedMath.fromInt(360), angle);
      } else {
         return FixedMath.add(FixedMath.fromInt(360), FixedMath.subtract(FixedMath.fromInt(-180), angle));
      }
   }

   /**
    * Degrees become radians before FixedMath.cos or FixedMath.sin is called, so callers pass
    * degrees.
    */
   private static int toRadians(int degrees) {
      return FixedMath.divide(FixedMath.multiply(degrees, FixedMath.PI), FixedMath.fromInt(180));
   }

   public static int scaleByCos(int value, int degrees) {
      return FixedMath.multiply(value, FixedMath.cos(toRadians(degrees)));
   }

   public static int scaleBySin(int value, int degrees) {
      return FixedMath.multiply(value, FixedMath.sin(toRadians(degrees)));
   }
}
