/*
 * Fires a shot created from the action data, aimed by the actor's facing.
 */
package unnamed;

public final class DefaultCommand extends Effect {
	public DefaultCommand(int i, ActionData data) {
		super(i, data);
	}

	@Override
	public final void apply(Combatant actor, ActionSequence actions, Scorer scorer) {
		AnimatedSprite2 sprite = this.data.createShot();
		int direction;
		// Facing 0 maps to 270, 2 to 180 and 3 to 0; facing 1 and any other value map to 90.
		switch(actor.getDirection()) {
			case 0:
				direction = 270;
				break;
			case 1:
			default:
				direction = 90;
				break;
			case 2:
				direction = 180;
				break;
			case 3:
				direction = 0;
				break;
		}
		sprite.init(actor, actions, scorer, direction, this.id);
	}
}
