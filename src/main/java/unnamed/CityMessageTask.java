/*
 * A Structure with a fixed description text that registers, followed by a data-store snapshot,
 * only when the current node is flagged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class CityMessageTask extends Structure {

	private String text = "\u9a6c\u4e0a\u4f20\u9001\u56de\u6700\u8fd1\u7684\u57ce\u9547";

	public CityMessageTask(int id, BitReader reader) throws UnsupportedEncodingException {
		super(id, reader);
		description = text;
	}

	public final boolean isWalkable() {
		return GameDataStore.getInstance().getCurrentNode().isFlagged();
	}

	public final void registerSelf() {
		if (isWalkable()) {
			super.registerSelf();
			GameDataStore.getInstance().takeSnapshot();
		}
	}

}
