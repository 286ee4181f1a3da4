package unnamed;

public final class ShotTemplate extends IndexedActionBase {
  private byte mode;
  private int rangeX, rangeY; // 仅在 mode 不为 0 时读取
  private int targetX, targetY; // 仅在 mode 为 0 时读取

  public ShotTemplate(BitReader bu) {
    super(bu);
    // mode selects which coordinate pair follows and its width: 12-bit for mode 0, bytes
    // otherwise.
    mode = bu.readByte();
    if (mode == 0) {
      targetX = bu.readSigned12();
      targetY = bu.readSigned12();
    } else {
      rangeX = bu.readByte();
      rangeY = bu.readByte();
    }
  }

  public final Callback getNode(Unit owner) {
    if (mode == 0)
      return new ActivateOnChildAction(owner, mode, targetX, targetY);
    return new ActivateOnChildAction(owner, mode, rangeX, rangeY);
  }
}
