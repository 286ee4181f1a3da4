/*
 * Unit callback that can store a second callback and, on refresh, install it on the unit; refresh
 * does nothing while none is stored.
 */
package unnamed;

public abstract class BindableControl extends Callback {

    public BindableControl(Unit unit) {
        super(unit);
    }

    public final void setTarget(Callback target) {
        this.target = target;
    }

    protected final void refresh() {
        if (this.target != null) {
            this.unit.setCallback(this.target, false);
        }

    }

    private Callback target;

}
