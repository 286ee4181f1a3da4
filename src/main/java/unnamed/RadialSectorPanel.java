/*
 * Chooses an animation and a direction frame from an angle in degrees, and turns a move into an
 * offset through cosine and sine scaling.
 */
package unnamed;

public final class RadialSectorPanel extends AnimatedSprite2
{
    private AnimationPlayer brightImage;
    private AnimationPlayer darkImage;
    private static final byte[] DIRECTIONS = { 2, 3, 0, 1 };

    public RadialSectorPanel(boolean[] flags, int baseX, int baseY, AnimationPlayer hitAnim, AnimationPlayer brightAnim, AnimationPlayer darkAnim)
    {
        super(flags, baseX, baseY, hitAnim);
        brightImage = brightAnim;
        darkImage = darkAnim;
    }

    protected final AnimationPlayer spriteFor(int angle)
    {
        // Adding 22 and dividing by 45 numbers the 45-degree sectors; even sectors get
        // brightImage, so 30 gives 52/45 = 1 and picks darkImage.
        if (((angle + 22) / 45) % 2 == 0) {
            return brightImage;
        }
        return darkImage;
    }

    protected final byte frameFor(int angle)
    {
        // Angles below 22 wrap by 360 so they fall in the last band: 10 becomes 370, (370-22)/90 =
        // 3, frame 1. Inputs must land between 22 and 381 after wrapping.
        if (angle < 22) {
            angle += 360;
        }
        return DIRECTIONS[(angle - 22) / 90];
    }

    protected final void applyMove(int dx, int dy)
    {
        // Converts dy and dx to fixed point, scales them by cosine and sine and rounds each result
        // back to an int offset.
        setOffset(FixedMath.round(AngleMath.scaleByCos(FixedMath.fromInt(dy), FixedMath.fromInt(dx))), FixedMath.round(AngleMath.scaleBySin(FixedMath.fromInt(dy), FixedMath.fromInt(dx))));
    }
}
