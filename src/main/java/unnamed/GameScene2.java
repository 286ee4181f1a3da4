package unnamed;

public final class GameScene2 extends ShortArrayBase {
    public GameScene2(ScriptData scriptData, BitReader reader) {
        super(scriptData, reader);
    }

    /**
     * Returns a new WalkAction over this node's values on every call.
     */
    public final Widget createHandle() {
        return new WalkAction(this.getValues());
    }
}
