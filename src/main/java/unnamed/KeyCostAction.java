/*
 * Dialog offering catalog product 3. The left soft key tries the purchase; on success the hero
 * gains cost attribute points. The right soft key closes without buying, and other keys scroll.
 * Keys are ignored while the dialog isn't open.
 */
package unnamed;

public final class KeyCostAction extends ScrollingTextList {

	private int cost;

	public KeyCostAction() {
		// Read once here, so later changes to max health don't change the reward.
		this.cost = GameState2.getInstance().getMaxHealth();
	}

	public final void handleKeyInput(int k) {
		if (this.isOpen()) {
			if ((k & Keys.SOFT_LEFT) != 0) {
				if (PlatformBridge.getInstance().connect(ShopCatalog.getProductName(3),
						ShopCatalog.getProductDescription(3), ShopCatalog.getProductValue(3),
						ShopCatalog.getProductId(3), ShopCatalog.getProductCost(3))) {
					ActorManager.getInstance().getHero()
							.setAttributePoints(ActorManager.getInstance().getHero().getAttributePoints() + this.cost);
					if (!this.isClosed()) {
						this.setClosed(true);
						this.advanceState();
						return;
					}
				} else if (!this.isClosed()) {
					this.advanceState();
					return;
				}
			} else if ((k & Keys.SOFT_RIGHT) != 0) {
				if (!this.isClosed()) {
					this.advanceState();
					return;
				}
			} else {
				super.scrollByKey(k);
			}
		}
	}
}
