package unnamed;

/**
 * AI node that walks the unit tile by tile towards the hero for at most limit ticks, and hands on
 * as soon as the unit stands next to the hero (or on its tile) or the time is up.
 */
public final class ChaseAction extends DirectionalMover {
  private int limit;
  private int step;

  public ChaseAction(Unit unit, int limit) {
    super(unit);
    this.limit = limit;
  }

  private boolean isNextToHero() {
    Hero hero = ActorManager.getInstance().getHero();
    return Math.abs(hero.getTileX() - unit.getTileX()) + Math.abs(hero.getTileY() - unit.getTileY()) <= 1;
  }

  public final void execute() {
    super.execute();
    step = 0;
    reset();
  }

  public final void reset() {
    if (step < limit && !isNextToHero()) {
      step++;
      Hero hero = ActorManager.getInstance().getHero();
      tryMove(hero.getTileX(), hero.getTileY());
    } else {
      refresh();
    }
  }
}
