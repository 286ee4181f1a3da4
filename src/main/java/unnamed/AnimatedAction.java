/*
 * Points a referenced target at an optional animation. If useRef is set, only the target's sprite
 * is swapped; otherwise the target is placed at a stored x, y and mode. The action finishes once
 * the animation reaches its last frame, or at once when there is none.
 */
package unnamed;

public final class AnimatedAction extends Behavior {
	private ActionRef ref;
	private boolean useRef;
	private boolean hasAnimation;

	private int x;

	private int y;

	private int animationId;

	private byte mode;

	private AnimationPlayer animation;

	public AnimatedAction(BitReader reader) {
		this.ref = new ActionRef(reader);
		this.useRef = reader.readBoolean();
		if (!this.useRef) {
			this.x = reader.readSigned12();
			this.y = reader.readSigned12();
			this.mode = reader.readByte();
		}
		this.hasAnimation = reader.readBoolean();
		if (this.hasAnimation) {
			this.animationId = reader.readSigned12();
		}
	}

	/**
	 * A new AnimationPlayer is built on each start, so playback begins again from the start. With
	 * no animation the target gets null.
	 */
	@Override
	public final void start() {
		if (this.hasAnimation) {
			this.animation = new AnimationPlayer(this.animationId);
		} else {
			this.animation = null;
		}
		if (this.useRef) {
			this.ref.getTarget().setSprite(this.animation);
		} else {
			this.ref.getTarget().placeAt(this.x, this.y, this.mode, this.animation);
		}
	}

	@Override
	public final void update() {
	}

	@Override
	public final boolean isFinished() {
		if (this.animation != null && (this.animation == null || !this.animation.isLastFrame())) {
			return false;
		}
		return true;
	}

	/**
	 * Requests the animation's frames from SpriteManager, with a null second argument, before the
	 * ref is applied.
	 */
	@Override
	public final void reset() {
		super.reset();
		if (this.hasAnimation) {
			SpriteManager.getInstance().requestAnimFrame(this.animationId, null);
		}
		this.ref.apply();
	}
}
