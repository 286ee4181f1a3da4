package unnamed;

public final class SkillTemplate extends IndexedActionBase {
  private int sourceId;
  private int targetId;

  private int extraId;
  private boolean hasExtra; // 存在辅助值

  public SkillTemplate(BitReader bu) {
    super(bu);
    sourceId = bu.readByte();
    targetId = bu.readByte();
    // extraId is present in the stream only when this flag is set. Reading it unconditionally
    // would shift every later field.
    if ((hasExtra = bu.readBoolean()))
      extraId = bu.readByte();
  }

  public final Callback getNode(Unit owner) {
    if (hasExtra)
      return new ScriptedAction(owner, sourceId, targetId, extraId);
    return new ScriptedAction(owner, sourceId, targetId);
  }
}
