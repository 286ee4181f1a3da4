package unnamed;

/**
 * A Screen that holds a reference to another Screen as its parent.
 */
public abstract class SubScene extends Screen {

    /**
     * GameLoop sets this to the screen it switches to, so the subscene can reach it.
     */
    private Screen parent;

    /**
     * Constructs a SubScene with the given GameLoop.
     * @param gameLoop the parent GameLoop reference
     */
    public SubScene(GameLoop gameLoop) {
        super(gameLoop);
    }

    /** Does nothing by default; subclasses may override. */
    public void onShow() {
    }

    /**
     * Returns the parent Screen.
     * @return the parent Screen reference
     */
    protected final Screen getParent() {
        return parent;
    }

    /**
     * Sets the parent Screen.
     * @param screen the parent Screen
     */
    public final void setParent(Screen screen) {
        parent = screen;
    }
}
