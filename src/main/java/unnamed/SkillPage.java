/*
 * Resource list that reads a BaseSprite after its own data; getDefinition pairs the ids with that
 * sprite's action.
 */
package unnamed;

public final class SkillPage extends ResourceList {
    private BaseSprite data;

    public SkillPage(ScriptData library, BitReader r) {
        super(library, r);
        this.data = BaseSprite.read(r);
    }

    public final void unloadAll() {
        super.unloadAll();
        this.data.update();
    }

    public final CardTemplate getDefinition() {
        return new DelayedTrigger(this.getIds(), this.data.createAction());
    }
}
