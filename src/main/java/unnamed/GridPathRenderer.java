/*
 * Animated sprite that draws every cell with one shared animation and moves by a distance along an
 * angle in degrees, turned into an x and y pixel offset.
 */
package unnamed;

public final class GridPathRenderer extends AnimatedSprite2 {
   private AnimationPlayer defaultCell;
   private byte[] directionMap = new byte[]{0, 2, 3, 1};

   public GridPathRenderer(boolean[] flags, int width, int height, AnimationPlayer animation, AnimationPlayer defaultCell) {
      super(flags, width, height, animation);
      this.defaultCell = defaultCell;
   }

   protected final AnimationPlayer spriteFor(int index) {
      return this.defaultCell;
   }

   protected final byte frameFor(int angle) {
      return angle <= 315 && angle > 45?(angle > 45 && angle <= 135?this.directionMap[0]:(angle > 135 && angle <= 225?this.directionMap[0]:this.directionMap[0])):this.directionMap[0];
   }

   /**
    * The offset is distance times the cosine and sine of the angle, each rounded. For example,
    * angle 90 and distance 10 give an offset of (0, 10).
    */
   protected final void applyMove(int angle, int distance) {
      this.setOffset(FixedMath.round(AngleMath.scaleByCos(FixedMath.fromInt(distance), FixedMath.fromInt(angle))), FixedMath.round(AngleMath.scaleBySin(FixedMath.fromInt(distance), FixedMath.fromInt(angle))));
   }
}
