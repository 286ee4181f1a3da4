/*
 * Number picker for buying an item. Left/right or 4/6 change the count in selectedIndex, and the
 * shown total is count times quantity. The left soft key shows failText when the count exceeds
 * maxIndex, or calls purchase otherwise. Keys always reach the embedded listView unless it is
 * concealed.
 */
package unnamed;

public final class PurchaseScreen extends NumberPicker {

	private ItemListView listener;
	private Item target;
	private int quantity;
	private String result;
	private String successText;
	private String failText;

	public PurchaseScreen(ItemListView listener) {
		this.listener = listener;
		this.subtitle = "\u82b1\u8d39\u91d1\u94b1:";
		this.successText = "\u8d2d\u4e70\u6210\u529f!";
		this.failText = "\u91d1\u94b1\u4e0d\u8db3\uff0c\u65e0\u6cd5\u8d2d\u4e70";
	}

	public final void setQuantity(int n) {
		this.quantity = n;
	}

	public final void setTarget(Item target) {
		this.target = target;
	}

	public final void onConfirm() {
		// Passes the count, not the total. A null result means success: the list is reloaded and
		// successText shown. Any other string becomes the message itself.
		this.result = ShopScreen4.getInstance().purchase(this.target, this.selectedIndex);
		if (this.result == null) {
			this.listener.reloadItems();
			this.setMessage(this.successText);
		} else {
			this.setMessage(this.result);
		}
	}

	public final void onValueChanged() {
		// For example, quantity 30 and selectedIndex 4 give subtitle followed by 120. The width is
		// remeasured for layout.
		this.bottomText = String.valueOf(this.subtitle) + this.selectedIndex * this.quantity;
		this.bottomTextWidth = this.font.stringWidth(this.bottomText);
	}

	public final void handleKey(int k) {
		// State 4 blocks the picker keys, but the listView still gets the key below.
		if (this.state != 4) {
			if ((k & Keys.LEFT) != 0 || (k & Keys.NUM4) != 0) {
				// Auto-decrease starts only when auto-increase isn't already on, so this branch
				// never turns both on.
				if (!this.autoIncrease) {
					this.autoDecrease = true;
				}
				// The count floors at 0; increasing has no cap here, and maxIndex is checked only
				// on confirm.
				if (this.selectedIndex > 0) {
					--this.selectedIndex;
					this.onValueChanged();
				}
			} else if ((k & Keys.RIGHT) != 0 || (k & Keys.NUM6) != 0) {
				if (!this.autoDecrease) {
					this.autoIncrease = true;
				}
				++this.selectedIndex;
				this.onValueChanged();
			} else if ((k & Keys.SOFT_LEFT) != 0) {
				// A count of 0 ignores the confirm key.
				if (this.selectedIndex != 0) {
					if (this.selectedIndex > this.maxIndex) {
						if (this.state != 4) {
							this.resetSelection();
							this.advanceState();
							this.closing = true;
							this.listView.setText(this.failText);
						}
					} else {
						this.onConfirm();
						if (this.state != 4) {
							this.resetSelection();
							this.advanceState();
							this.closing = true;
							this.listView.setText(this.message);
						}
					}
				}
			} else if ((k & Keys.SOFT_RIGHT) != 0 && this.state != 4) {
				this.resetSelection();
				this.advanceState();
			}
		}
		if (!this.listView.isConcealed()) {
			this.listView.handleKeyInput(k);
		}
	}
}
