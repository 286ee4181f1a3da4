/*
 * Moves its unit toward its home tile. execute makes the first tryMove, and each reset call tries
 * again until repeatCount retries are used or the unit stands on its home tile, then calls
 * refresh.
 */
package unnamed;

public final class RepeatMover extends DirectionalMover {
  private int repeatCount;
  private int step;

  public RepeatMover(Unit holder, int repeat) {
    super(holder);
    repeatCount = repeat;
  }

  @Override
  public final void execute() {
    super.execute();
    // step restarts at 0, so every execute gets the full repeatCount retries.
    step = 0;
    if (unit.getHomeTileX() == unit.getTileX() && unit.getHomeTileY() == unit.getTileY()) {
      refresh();
      return;
    }

    tryMove(unit.getHomeTileX(), unit.getHomeTileY());
  }

  @Override
  public final void reset() {
    // With repeatCount 3, the move makes at most 4 tryMove calls: one from execute and three
    // from reset.
    if (step < repeatCount) {
      step++;
      if (unit.getHomeTileX() == unit.getTileX() && unit.getHomeTileY() == unit.getTileY()) {
        refresh();
        return;
      }

      tryMove(unit.getHomeTileX(), unit.getHomeTileY());
    } else {
      refresh();
    }
  }
}
