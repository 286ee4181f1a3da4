/*
 * Calls SaveManager's savePrimary, then refreshTarget, in that order.
 */
package unnamed;

public final class SavePrimaryAction extends TargetedNode {
	public SavePrimaryAction(BitReader reader) {
		super(reader);
	}

	@Override
	public final void run() {
		SaveManager.getInstance().savePrimary();
		refreshTarget();
	}
}
