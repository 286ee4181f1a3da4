package unnamed;

/**
 * Skill effect template of kind 1: a spawner of moving scene objects, with no fields beyond the
 * common ones.
 */
public final class MovingTemplate extends BaseSprite {
  public MovingTemplate(BitReader reader) {
    super(reader);
  }

  public final AdjacentTileAction createAction() {
    return new RandomMoveAction(body, animId, flags, width, duration);
  }
}
