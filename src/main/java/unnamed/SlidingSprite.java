package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List node that draws a number with a DigitImage and slides it 20 pixels upward.
 */
public final class SlidingSprite
implements ListNode {
    private DigitImage image;
    private int shownValue;
    private int targetY;
    private int offsetY;
    private ListNode nextSprite;
    private ListNode prevSprite;

    public SlidingSprite(Combatant list) {
    }

    public final void setImage(DigitImage image, int value, int startY) {
        this.image = image;
        this.shownValue = value;
        this.targetY = startY;
        this.offsetY = this.targetY;
    }

    public final void draw(Graphics g, int x, int y) {
        // shownValue is passed as the number to draw. Anchor 33 is bottom plus horizontally
        // centred, as DigitImage reads it.
        this.image.draw(g, x, y + this.offsetY, this.shownValue, 33);
    }

    // Moves up 2 pixels per step until 20 pixels above the start; true once there.
    public final boolean step() {
        // Starting from targetY 0, the offset goes -2, -4, ... and the tenth call snaps it to -20
        // and returns true.
        if (this.offsetY - 2 > this.targetY - 20) {
            this.offsetY -= 2;
            return false;
        }
        this.offsetY = this.targetY - 20;
        return true;
    }

    @Override
    public final void setNext(ListNode next) {
        this.nextSprite = next;
    }

    @Override
    public final void setPrevious(ListNode prev) {
        this.prevSprite = prev;
    }

    public final ListNode getNext() {
        return this.nextSprite;
    }

    public final ListNode getPrevious() {
        return this.prevSprite;
    }
}
