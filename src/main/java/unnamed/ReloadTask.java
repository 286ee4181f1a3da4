/*
 * Runnable that reopens the screen of the LevelScreen's midlet through the game engine.
 */
package unnamed;

final class ReloadTask implements Runnable {

    private final LevelScreen owner;

    ReloadTask(LevelScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        GameEngine.getInstance().openScreen(LevelScreen.getMidlet(this.owner));
    }

}
