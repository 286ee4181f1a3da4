package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pooled list node that plays one animation at an offset from its combatant, e.g. the spark where
 * a blow landed.
 */
final class LinkedSprite implements ListNode {
	private AnimationPlayer player;
	private int offsetX;
	private int offsetY;
	private ListNode next;
	private ListNode previous;

	LinkedSprite(Combatant owner, int animId) {
		this.player = new AnimationPlayer(animId);
	}

	/**
	 * Restarts the animation, switched to animId when it differs, at dx, dy from the combatant.
	 */
	final void setPosition(int animId, int dx, int dy) {
		if (this.player.getId() != animId) {
			this.player = new AnimationPlayer(animId);
		}
		this.player.reset();
		this.offsetX = dx;
		this.offsetY = dy;
	}

	final void paint(Graphics g, int x, int y) {
		this.player.draw(g, x + this.offsetX, y + this.offsetY, (byte) 0);
	}

	/**
	 * Advances one tick; true once the animation has played out.
	 */
	final boolean isDone() {
		return this.player.advance();
	}

	public final void setNext(ListNode next) {
		this.next = next;
	}

	public final void setPrevious(ListNode previous) {
		this.previous = previous;
	}

	public final ListNode getNext() {
		return this.next;
	}

	public final ListNode getPrevious() {
		return this.previous;
	}
}
