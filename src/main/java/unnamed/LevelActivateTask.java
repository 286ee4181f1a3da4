/*
 * Runnable that starts the level whose number is typed into the LevelScreen's input field; a
 * non-numeric entry throws an exception, which is caught and printed.
 */
package unnamed;

final class LevelActivateTask implements Runnable {
  private final LevelScreen owner;

  LevelActivateTask(LevelScreen owner) {
    this.owner = owner;
  }

  public final void run() {
    try {
      GameEngine.getInstance().startLevel(LevelScreen.getMidlet(this.owner), Integer.parseInt(LevelScreen.getLevelInput(this.owner).getString()), "关卡激活", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
