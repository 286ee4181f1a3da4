/*
 * Reads a sprite template from a BitReader and builds DirectionalEffect actions from it; only
 * variant 0 also reads eight direction flags from the stream and passes them on.
 */
package unnamed;

public final class EffectTemplate extends BaseSprite {
  private boolean[] directionFlags;
  private byte variant;

  public EffectTemplate(BitReader bu) {
    super(bu);
    variant = bu.readByte();
    if (variant == 0) {
      directionFlags = new boolean[8];
      for (int i = 0; i < directionFlags.length; i++)
        directionFlags[i] = bu.readBoolean();
    }
  }

  @Override
  public final AdjacentTileAction createAction() {
    if (variant == 0)
      return new DirectionalEffect(body, animId, flags, width, duration, directionFlags);
    return new DirectionalEffect(body, animId, flags, width, duration);
  }
}
