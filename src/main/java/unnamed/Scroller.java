/*
 * List node that draws Combatant's ticker at a vertical offset, which scrollStep moves up toward a
 * stop point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Scroller implements ListNode {
    private ListNode next;
    private ListNode previous;
    private int limit;
    private int offset;

    Scroller(Combatant combatant) {
    }

    public final void setOffset(int limit) {
        this.limit = limit;
        this.offset = this.limit;
    }

    public final void render(Graphics graphics, int x, int y) {
        Combatant.getTicker().draw(graphics, x, y + this.offset, 0);
    }

    public final boolean scrollStep() {
        // Moves up 2 per call and stops 20 above the limit. With limit 100 the offset goes 98, 96
        // and on to 82, returning false each time; the tenth call clamps it to 80 and returns
        // true.
        if (this.offset - 2 > this.limit - 20) {
            this.offset -= 2;
            return false;
        } else {
            this.offset = this.limit - 20;
            return true;
        }
    }

    public final void setNext(ListNode node) {
        this.next = node;
    }

    public final void setPrevious(ListNode node) {
        this.previous = node;
    }

    public final ListNode getNext() {
        return this.next;
    }

    public final ListNode getPrevious() {
        return this.previous;
    }
}
