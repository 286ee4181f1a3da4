/*
 * Makes the first TimedHit among the stage's behaviors the unit's next behavior, or refreshes at
 * once when there is none; reset refreshes only when the unit's behavior is not a TimedHit.
 */
package unnamed;

public final class UseFirstMatchingItemAction extends BindableControl {

  public UseFirstMatchingItemAction(Unit owner) {
    super(owner);
  }

  @Override
  public final void execute() {
    Widget[] w = unit.getStage().getBehaviors();
    int j = -1;
    for (int i = 0; j == -1 && i < w.length; i++)
      if (w[i] instanceof TimedHit)
        j = i;

    if (j == -1) {
      refresh();
      return;
    }

    unit.setNextBehavior(w[j]); // 以第一个匹配的对象为目标
  }

  /**
   * Once the strike is over, control goes to the bound target.
   */
  @Override
  public final void reset() {
    if (!(unit.getBehavior() instanceof TimedHit))
      refresh();
  }

}
