package unnamed;

/**
 * NodePool factory that creates LinkedNode instances.
 */
final class ItemFactory extends NodePool {
    /**
     * The SpriteManager argument is not kept.
     */
    ItemFactory(SpriteManager sm) {
    }

    /**
     * Each node receives this pool when it is created.
     */
    public final ListNode createNode() {
        return new LinkedNode(this);
    }
}
