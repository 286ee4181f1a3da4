/*
 * A positioned, doubly linked list node owned by a NodePool; detach hands it back to that pool,
 * and its links and coordinates change only through the setters.
 */
package unnamed;

public final class LinkedNode implements ListNode {

	private int x;
	private int y;
	private ListNode next;
	private ListNode previous;
	private NodePool owner;

	public LinkedNode(NodePool owner) {
		this.owner = owner;
	}

	public final void detach() {
		owner.release(this);
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setNext(ListNode next) {
		this.next = next;
	}

	public final void setPrevious(ListNode previous) {
		this.previous = previous;
	}

	public final ListNode getNext() {
		return next;
	}

	public final ListNode getPrevious() {
		return previous;
	}

}
