/*
 * Reads signed 12-bit resource ids, as many as the script's decoder reports, and hands each to
 * SpriteManager again in unloadAll; subclasses supply the template.
 */
package unnamed;

public abstract class ResourceList {
    private short[] ids;

    public ResourceList(ScriptData data, BitReader reader) {
        Formula decoder = data.createDecoder();
        this.ids = new short[decoder.size()];

        for(int index = 0; index < this.ids.length; ++index) {
            this.ids[index] = reader.readSigned12();
        }

    }

    protected final short[] getIds() {
        return this.ids;
    }

    /**
     * Passes each id to requestAnimFrame with a null second argument.
     */
    public void unloadAll() {
        for(int index = 0; index < this.ids.length; ++index) {
            SpriteManager.getInstance().requestAnimFrame(this.ids[index], null);
        }

    }

    public abstract CardTemplate getDefinition();
}
