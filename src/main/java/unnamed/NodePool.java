package unnamed;

/**
 * Pool of list nodes. Acquired nodes form a list from the newest (the head) back through
 * getPrevious; released nodes are kept for reuse.
 */
public abstract class NodePool {
    private ListNode head;
    private ListNode free;

    public abstract ListNode createNode();

    /**
     * Reuses a released node, or creates one, and makes it the head.
     */
    public final ListNode acquire() {
        ListNode node = this.free;
        if (node != null) {
            this.free = node.getPrevious();
        } else {
            node = this.createNode();
        }
        node.setNext(null);
        node.setPrevious(this.head);
        if (this.head != null) {
            this.head.setNext(node);
        }
        this.head = node;
        return node;
    }

    public final void release(ListNode node) {
        ListNode previous = node.getPrevious();
        ListNode next = node.getNext();
        if (next != null) {
            next.setPrevious(previous);
        } else {
            this.head = previous;
        }
        if (previous != null) {
            previous.setNext(next);
        }
        node.setNext(null);
        node.setPrevious(this.free);
        this.free = node;
    }

    public final void clear() {
        while (this.head != null) {
            this.release(this.head);
        }
    }

    public final ListNode getHead() {
        return this.head;
    }
}
