/*
 * Base for ScriptData entries: subclasses create a Widget handle and request their animations, and
 * requestAnimFrames requests a frame for every given id.
 */
package unnamed;

public abstract class DataEntry {
    public DataEntry(ScriptData scriptData) {
    }

    protected static void requestAnimFrames(short[] animIds) {
        for (int i = 0; i < animIds.length; i++)
            SpriteManager.getInstance().requestAnimFrame(animIds[i], null);
    }

    public abstract Widget createHandle();

    public abstract void requestAnimations();
}
