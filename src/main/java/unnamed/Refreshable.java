package unnamed;

/**
 * ValueListener with an additional refresh callback.
 */
public abstract interface Refreshable extends ValueListener {
  /**
   * Extra no-argument callback alongside those inherited from ValueListener.
   */
  public abstract void refresh2();
}
