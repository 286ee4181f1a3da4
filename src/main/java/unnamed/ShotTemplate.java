package unnamed;

public final class ShotTemplate extends IndexedActionBase {
  private byte type;
  private int sourceX, sourceY; // 仅在 type 不为 0 时读取
  private int targetX, targetY; // 仅在 type 为 0 时读取

  public ShotTemplate(BitReader bu) {
    super(bu);
    // type selects which coordinate pair follows and its width: 12-bit for type 0, bytes
    // otherwise.
    type = bu.readByte();
    if (type == 0) {
      targetX = bu.readSigned12();
      targetY = bu.readSigned12();
    } else {
      sourceX = bu.readByte();
      sourceY = bu.readByte();
    }
  }

  public final Callback getNode(Unit owner) {
    if (type == 0)
      return new ActivateOnChildAction(owner, type, targetX, targetY);
    return new ActivateOnChildAction(owner, type, sourceX, sourceY);
  }
}
