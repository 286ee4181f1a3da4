package unnamed;

/**
 * Notifiable with an additional refresh callback.
 */
public abstract interface Refreshable extends Notifiable {
  /**
   * Extra no-argument callback alongside those inherited from Notifiable.
   */
  public abstract void refresh2();
}
