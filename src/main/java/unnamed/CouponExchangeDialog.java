/*
 * Number picker for buying a shop item with coupons. The picked count times amount is shown as the
 * cost. Confirming either buys through ShopScreen2 or reports too few coupons. Picking keys work
 * while state is not 4, and update then reveals listView with the purchase result or confirmPanel
 * with insufficientMessage. init must run before paint, handleKey or update because it creates
 * confirmPanel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CouponExchangeDialog extends NumberPicker {
    /**
     * Receives start() after a successful purchase and again after confirmPanel closes.
     */
    private ShopScreen listener;
    private Item selectedItem;
    private int amount;
    private String resultMessage;
    private String successMessage;
    private String insufficientMessage;
    private ConfirmCraftScreen confirmPanel;
    /**
     * Picks the panel that update opens at state 4. True opens confirmPanel with
     * insufficientMessage, and false opens listView with the purchase message.
     */
    private boolean showingResult;
    private String couponSuccessMessage;
    /**
     * Set after update reopens confirmPanel with couponSuccessMessage. While it is set, a confirm,
     * back or select key advances that panel instead of being passed to it.
     */
    private boolean awaitingConfirm;

    public CouponExchangeDialog(ShopScreen shopDialog) {
        this.listener = shopDialog;
        this.subtitle = "\u82b1\u8d39\u70b9\u5238:";
        this.successMessage = "\u8d2d\u4e70\u6210\u529f!";
        this.couponSuccessMessage = "\u8d2d\u4e70\u70b9\u5238\u6210\u529f!";
        this.insufficientMessage = new StringBuffer().append("\u70b9\u5238\u4e0d\u8db3\uff0c").append(ShopCatalog.getProductDescription(2)).toString();
    }

    public final void reset() {
        this.showingResult = false;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setItem(Item item) {
        this.selectedItem = item;
    }

    /**
     * buyItem returns null on success, or otherwise the text to show. Either way message is set
     * before handleKey copies it into listView.
     */
    public final void onConfirm() {
        this.resultMessage = ShopScreen2.getInstance().buyItem(this.selectedItem, this.selectedIndex, this.amount);
        if (this.resultMessage == null) {
            this.listener.start();
            this.setMessage(this.successMessage);
        } else {
            this.setMessage(this.resultMessage);
        }
    }

    public final void onValueChanged() {
        // Example: selectedIndex 3 and amount 20 show the subtitle followed by 60. The width is
        // cached for layout.
        this.bottomText = new StringBuffer().append(this.subtitle).append(this.selectedIndex * this.amount).toString();
        this.bottomTextWidth = this.font.stringWidth(this.bottomText);
    }

    public final boolean isFinished() {
        // True only in state 4 when both child panels report isConcealed.
        if (this.state == 4 && this.listView.isConcealed() && this.confirmPanel.isConcealed()) {
            return true;
        }
        return false;
    }

    public final void init() {
        super.init();
        this.confirmPanel = new ConfirmCraftScreen();
        this.confirmPanel.loadIcons();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (!this.confirmPanel.isConcealed()) {
            this.confirmPanel.paintWithLayout(g);
        }
    }

    /**
     * Left and right are tested before confirm, so a key carrying both bits only changes the
     * count. Decrement stops at 0. Increment is not capped, and a count above maxIndex takes the
     * insufficient-coupons path on confirm.
     */
    public final void handleKey(int keycode) {
        if (this.state != 4) {
            if ((keycode & Keys.LEFT) == 0 && (keycode & Keys.LEFT_ALT) == 0) {
                if ((keycode & Keys.RIGHT) != 0 || (keycode & Keys.RIGHT_ALT) != 0) {
                    // One repeat direction wins, because each flag is set only while the other is
                    // off.
                    if (!autoDecrease) {
                        autoIncrease = true;
                    }
                    ++selectedIndex;
                    this.onValueChanged();
                } else if ((keycode & Keys.CONFIRM) != 0) {
                    // Confirm is ignored while the count is zero.
                    if (selectedIndex != 0) {
                        if (selectedIndex > maxIndex) {
                            if (this.state != 4) {
                                this.resetSelection();
                                this.advanceState();
                                closing = true;
                                showingResult = true;
                                confirmPanel.setText(insufficientMessage);
                            }
                        } else {
                            this.onConfirm();
                            if (this.state != 4) {
                                this.resetSelection();
                                this.advanceState();
                                closing = true;
                                listView.setText(message);
                            }
                        }
                    }
                } else if ((keycode & Keys.BACK) != 0 && this.state != 4) {
                    this.resetSelection();
                    this.advanceState();
                }
            } else {
                if (!autoIncrease) {
                    autoDecrease = true;
                }
                if (selectedIndex > 0) {
                    --selectedIndex;
                    this.onValueChanged();
                }
            }
        }

        // Keys then go to one visible panel, and listView takes precedence over confirmPanel.
        if (!this.listView.isConcealed()) this.listView.handleKeyInput(keycode);
        else if (!this.confirmPanel.isConcealed()) {
            if (awaitingConfirm) {
                if ((keycode & (Keys.BACK | Keys.CONFIRM | Keys.SELECT | Keys.SELECT_ALT)) != 0) {
                    awaitingConfirm = false;
                    this.confirmPanel.advanceState();
                }
            } else {
                this.confirmPanel.handleKeyInput(keycode);
            }
        }
    }

    public final void update() {
        super.updateAnimation();
        // Waits for state 4, then opens the chosen panel once it reports isConcealed, and clears
        // closing so this runs once.
        if (closing && this.state == 4) {
            if (showingResult) {
                if (this.confirmPanel.isConcealed()) {
                    confirmPanel.advanceState();
                    closing = false;
                }
            } else {
                if (this.listView.isConcealed()) {
                    this.listView.advanceState();
                    closing = false;
                }
            }
        }

        if (!this.listView.isConcealed()) this.listView.animate();
        else if (!this.confirmPanel.isConcealed()) this.confirmPanel.animate();

        // Runs after confirmPanel reports both concealed and closed. setClosed(false) keeps this
        // reopening with couponSuccessMessage from repeating on the next update.
        if (this.confirmPanel.isConcealed() && this.confirmPanel.isClosed()) {
            awaitingConfirm = true;
            this.confirmPanel.setClosed(false);
            this.confirmPanel.setText(couponSuccessMessage);
            this.confirmPanel.advanceState();
            this.listener.start();
        }
    }
}
