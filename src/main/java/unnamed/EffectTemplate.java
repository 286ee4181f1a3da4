package unnamed;

public final class EffectTemplate extends BaseSprite {
  private boolean[] flags2;
  private byte variant;

  public EffectTemplate(BitReader bu) {
    super(bu);
    // The eight direction flags exist in the stream only when variant is 0. Other variants use the
    // shorter constructor.
    variant = bu.readByte();
    if (variant == 0) {
      flags2 = new boolean[8];
      for (int i = 0; i < flags2.length; i++)
        flags2[i] = bu.readBoolean();
    }
  }

  @Override
  public final AdjacentTileAction createAction() {
    if (variant == 0)
      return new DirectionalEffect(body, animId, flags, width, duration, flags2);
    return new DirectionalEffect(body, animId, flags, width, duration);
  }
}
