/*
 * Reads two short arrays with readSigned12, filling first and then second, each as long as the
 * size of a fresh decoder from the ScriptData. createHandle builds a PathMover2 from both arrays,
 * and requestAnimations passes each array to requestAnimFrames.
 */
package unnamed;

public final class PairedShortState
extends DataEntry {
    private short[] first;
    private short[] second;

    public PairedShortState(ScriptData data, BitReader reader) {
        super(data);
        this.first = new short[data.createDecoder().size()];
        for (int i = 0; i < this.first.length; ++i) {
            this.first[i] = reader.readSigned12();
        }
        this.second = new short[data.createDecoder().size()];
        for (int i = 0; i < this.second.length; ++i) {
            this.second[i] = reader.readSigned12();
        }
    }

    @Override
    public final Widget createHandle() {
        return new PathMover2(this.first, this.second);
    }

    @Override
    public final void requestAnimations() {
        requestAnimFrames(this.first);
        requestAnimFrames(this.second);
    }
}
