/*
 * Reads a teleport entry after the ResourceList fields: two 12-bit ids, then, chosen by a flag,
 * either a byte count of 12-bit coordinate pairs or one byte pair. getDefinition builds an
 * AreaEffect from the list or the single point. unloadAll requests targetId's animation frame and
 * activates the character of enemy type mapId.
 */
package unnamed;

public final class TeleportEvent extends ResourceList {
  private int mapId;
  private int targetId;
  private int targetX, targetY;
  private boolean randomized;
  private int[] xs, ys;

  public TeleportEvent(ScriptData ds, BitReader bu) {
    super(ds, bu);
    mapId = bu.readSigned12();
    targetId = bu.readSigned12();
    if ((randomized = bu.readBoolean())) {
      byte n = bu.readByte();
      xs = new int[n];
      ys = new int[n];
      for (int i = 0; i < n; i++) {
        xs[i] = bu.readSigned12();
        ys[i] = bu.readSigned12();
      }
    } else {
      targetX = bu.readByte();
      targetY = bu.readByte();
    }
  }

  @Override
  public final void unloadAll() {
    super.unloadAll();

    SpriteManager.getInstance().requestAnimFrame(targetId, null);

    Definition d = Registry.getInstance().getEnemyType(mapId);
    // Preloads the enemy type mapId names through its Character.
    Character ld = Registry.getInstance().getCharacterDef(d.getTypeId());
    ld.activate(d);
  }

  @Override
  public final CardTemplate getDefinition() {
    if (randomized)
      return new AreaEffect(getIds(), mapId, targetId, xs, ys);
    return new AreaEffect(getIds(), mapId, targetId, targetX, targetY);
  }
}
