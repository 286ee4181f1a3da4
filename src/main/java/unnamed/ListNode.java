package unnamed;

/**
 * Doubly-linked list node.
 */
public abstract interface ListNode {
  /**
   * @param node the node to link as next
   */
  public abstract void setNext(ListNode node);

  /**
   * @param node the node to link as previous
   */
  public abstract void setPrevious(ListNode node);

  /**
   * @return the next linked node
   */
  public abstract ListNode getNext();

  /**
   * @return the previous linked node
   */
  public abstract ListNode getPrevious();
}
