package unnamed;

public final class SkillTemplate extends IndexedActionBase {
  private int tileX;
  private int tileY;

  private int direction;
  private boolean hasDirection; // 存在辅助值

  public SkillTemplate(BitReader bu) {
    super(bu);
    tileX = bu.readByte();
    tileY = bu.readByte();
    // direction is present in the stream only when this flag is set. Reading it unconditionally
    // would shift every later field.
    if ((hasDirection = bu.readBoolean()))
      direction = bu.readByte();
  }

  public final Callback getNode(Unit owner) {
    if (hasDirection)
      return new ScriptedAction(owner, tileX, tileY, direction);
    return new ScriptedAction(owner, tileX, tileY);
  }
}
