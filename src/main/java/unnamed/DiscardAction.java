/*
 * Number picker that, on confirm, asks the UpgradeScreen to discard the selected item and shows a
 * success message.
 */
package unnamed;

public final class DiscardAction extends NumberPicker {

    private UpgradeScreen owner;
    private String successMessage;

    public DiscardAction(UpgradeScreen owner) {
        this.owner = owner;
        this.successMessage = "丢弃成功";
    }

    public final void onConfirm() {
        // An index of 0 or below discards nothing and shows no message.
        if (this.selectedIndex > 0) {
            this.owner.discardItem(this.selectedIndex);
            this.setMessage(this.successMessage);
        }

    }

    public final void onValueChanged() {
    }

}
