package unnamed;

public final class RepeatMover extends DirectionalMover {
  private int repeatCount;
  private int step;

  public RepeatMover(Unit holder, int repeat) {
    super(holder);
    repeatCount = repeat;
  }

  @Override
  public final void saveLocation() {
    // step is reset so each move gets the full repeat budget. If the unit already stands on the
    // destination, the move ends at once.
    super.saveLocation();
    step = 0;
    if (unit.getX2() == unit.getTileX() && unit.getY2() == unit.getTileY()) {
      finishMove();
      return;
    }

    tryMove(unit.getX2(), unit.getY2());
  }

  @Override
  public final void update() {
    // With repeatCount 3, the move makes at most 4 tryMove calls: one from saveLocation and three
    // from update.
    if (step < repeatCount) {
      step++;
      if (unit.getX2() == unit.getTileX() && unit.getY2() == unit.getTileY()) {
        finishMove();
        return;
      }

      tryMove(unit.getX2(), unit.getY2());
    } else {
      finishMove();
    }
  }
}
