package unnamed;

/**
 * A map effect run by the Scheduler until isDone reports true; its attack boxes can hit a
 * Combatant's body boxes.
 */
public abstract class GameObject extends Entity {

	/**
	 * Advances the effect by one tick; true once it is over and can be dropped.
	 */
	public abstract boolean isDone();

	/**
	 * Tests the type 2 boxes of sprite at this object's position against the type 1 boxes of the
	 * target's current animation. On overlap the target takes damage less its armour percentage
	 * at the centre of the overlap, facing the side the blow came from, and true is returned.
	 */
	protected final boolean tryHit(Combatant target, AnimationPlayer sprite, byte transform, int damage, boolean hitStun, boolean applyStun, int stunType) {
		if (target.getBehavior() == null || target.getBehavior().getCurrentSlot() == null) {
			return false;
		}
		LinkedNode point = SpriteManager.getInstance().findCollisionPoint(sprite, 2, getX(), getY(), transform, target.getBehavior().getCurrentSlot(), 1, target.getX(), target.getY(), target.getStage().getClock().readByte(target));
		if (point == null) {
			return false;
		}
		int direction;
		if (target.getX() < getX()) {
			direction = 3;
		} else if (target.getX() > getX()) {
			direction = 2;
		} else if (target.getY() < getY()) {
			direction = 1;
		} else {
			direction = 0;
		}
		target.attack(false, damage * (100 - target.getArmor()) / 100, point.getX(), point.getY(), (byte) direction, hitStun, applyStun, stunType);
		point.detach();
		return true;
	}
}
