/*
 * Decodes a reference to a scene object from a BitReader and resolves it on demand. Type 0 names
 * an NPC by index. Type 1 walks a four-level path: category node, actor, item, then detail. Type 2
 * reads no further fields and, in getTarget only, means the header's map actor. apply acts on the
 * referenced object, and getTarget resolves its MapActor and caches it.
 */
package unnamed;

public final class ActionRef {

	private int type;
	private int index;
	private int categoryIndex;
	private int subIndex;
	private int nodeIndex;
	private int detailIndex;
	private MapActor cachedActor;

	public ActionRef(BitReader r) {
		this.type = r.readByte();
		if (this.type == 1) {
			this.categoryIndex = r.readSigned12();
			this.subIndex = r.readByte();
			this.nodeIndex = r.readByte();
			this.detailIndex = r.readByte();
		} else if (this.type == 0) {
			this.index = r.readSigned12();
		}
	}

	public final void apply() {
		if (this.type == 1) {
			GameDataStore.getInstance().getNode(this.categoryIndex).getActors()[this.subIndex]
					.getItems()[this.nodeIndex].getItems()[this.detailIndex].deactivate();
		} else if (this.type == 0) {
			ResearchNode ad = Registry.getInstance().getNpc(this.index);
			ad.getData().requestAnimations();
		}
	}

	public final MapActor getTarget() {
		// The first non-null result is cached, so later calls never walk the store again. An
		// unknown type leaves the cache null, and each call re-checks it.
		if (this.cachedActor == null) {
			if (this.type == 2) {
				this.cachedActor = Registry.getInstance().getHeader().getMapActor();
			} else if (this.type == 1) {
				this.cachedActor = GameDataStore.getInstance().getNode(this.categoryIndex)
						.getActors()[this.subIndex].getItems()[this.nodeIndex].getItems()[this.detailIndex]
						.getSprite();
			} else if (this.type == 0) {
				ResearchNode ad = Registry.getInstance().getNpc(this.index);
				this.cachedActor = ad.getNode();
			}
		}
		return this.cachedActor;
	}
}
