package unnamed;

/**
 * A grid position with a stored value, linkable to another cell as a list node.
 */
public final class GridCell {

    /**
     * Coordinates are fixed at construction; only value and next change.
     */
    private int x;
    private int y;

    private int value;
    /**
     * null ends the chain; value starts at 0.
     */
    private GridCell next;

    public GridCell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public final void setNext(GridCell next) {
        this.next = next;
    }

    public final GridCell getNext() {
        return this.next;
    }

}
