package unnamed;

/**
 * Number picker for selling an item from the backpack; the money gained is the picked count
 * times the unit price.
 */
public final class SellAction extends NumberPicker {
    private BattleScreen screen;
    private Item item;
    private int quantity;
    private String successText;
    private String failText;

    public SellAction(BattleScreen screen) {
        this.screen = screen;
        this.subtitle = "获得金钱:";
        this.successText = "出售成功!";
        this.failText = "出售失败!";
    }

    public final void setItem(Item item) {
        this.item = item;
    }

    public final void setQuantity(int n) {
        this.quantity = n;
    }

    /**
     * Money is added only when the backpack gives up the picked count.
     */
    public final void onConfirm() {
        if (Backpack.getInstance().removeItem(this.item, this.selectedIndex)) {
            Backpack.getInstance().setMoney(Backpack.getInstance().getMoney() + this.quantity * this.selectedIndex);
            this.screen.invalidate(false);
            this.setMessage(this.successText);
        } else {
            this.setMessage(this.failText);
        }
    }

    public final void onValueChanged() {
        this.bottomText = this.subtitle + this.selectedIndex * this.quantity;
        this.bottomTextWidth = this.font.stringWidth(this.bottomText);
    }
}
