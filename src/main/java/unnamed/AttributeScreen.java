package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu page for the hero's attribute points: the first row offers buying points (KeyCostAction),
 * the others spend one point on strength, agility or wisdom (hero attributes 5, 6 and 7).
 */
public final class AttributeScreen extends WidgetGroup {
    private static final int[] ATTRIBUTE_IDS = new int[]{5, 6, 7};
    private String[] names = new String[]{"力量", "敏捷", "智慧"};
    private String pointsLabel = "属性点:";
    private String hintText = "确定键:加点 右软键:返回";
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private KeyCostAction dialog;
    private int selected;
    private int rowHeight = 22;

    public AttributeScreen() {
        super(new Sprite[]{new Sprite(541), new Sprite(548), new Sprite(511)});
        this.selected = 0;
        super.setVisible(false);
    }

    public final void reset() {
        this.dialog = new KeyCostAction();
        this.dialog.loadIcons();
    }

    /**
     * The points line, then one row per entry; the selected row is framed while the page has the
     * keys.
     */
    public final void render(Graphics g, int originX, int originY) {
        Hero hero = ActorManager.getInstance().getHero();
        g.setFont(this.font);
        g.setClip(originX, originY, super.getPageWidth(), super.getPageHeight());
        g.setColor(0x00ffffff);
        g.drawString(this.pointsLabel + hero.getAttributePoints(), originX + 10, originY + 8, Graphics.TOP | Graphics.LEFT);
        for (int row = 0; row <= ATTRIBUTE_IDS.length; row++) {
            int y = originY + 30 + this.rowHeight * row;
            FrameDrawer.drawFrame(g, originX + 8, y, super.getPageWidth() - 16, this.rowHeight - 4, 1, 9072942, 6311189);
            if (super.isVisible() && row == this.selected) {
                FrameDrawer.drawFrame(g, originX + 7, y - 1, super.getPageWidth() - 14, this.rowHeight - 2, 1, 0x00ffe49d);
            }
            g.setClip(originX, originY, super.getPageWidth(), super.getPageHeight());
            g.setColor(0x00ffffff);
            String text = row == 0 ? ShopCatalog.getProductName(3)
                    : this.names[row - 1] + ":" + hero.getAttr(ATTRIBUTE_IDS[row - 1]);
            g.drawString(text, originX + 14, y + (this.rowHeight - 4 - this.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString(this.hintText, originX + super.getPageWidth() / 2, originY + super.getPageHeight() - 8 - this.font.getHeight(),
                Graphics.TOP | Graphics.HCENTER);
        if (!this.dialog.isConcealed()) {
            this.dialog.paintWithLayout(g);
        }
    }

    /**
     * An open purchase box takes every key. Otherwise UP/DOWN move the row (wrapping), FIRE buys
     * points on the first row or spends one point on the chosen attribute, and BACK closes the menu.
     */
    public final void onKey(int keys) {
        if (!this.dialog.isConcealed()) {
            this.dialog.handleKeyInput(keys);
        } else if ((keys & Keys.BACK) != 0) {
            super.setVisible(false);
            super.getHandler().setVisible(false);
        } else if ((keys & (Keys.UP | Keys.UP_ALT)) != 0) {
            this.selected = this.selected == 0 ? ATTRIBUTE_IDS.length : this.selected - 1;
        } else if ((keys & (Keys.DOWN | Keys.DOWN_ALT)) != 0) {
            this.selected = this.selected == ATTRIBUTE_IDS.length ? 0 : this.selected + 1;
        } else if ((keys & (Keys.FIRE | Keys.FIRE_ALT)) != 0) {
            Hero hero = ActorManager.getInstance().getHero();
            if (this.selected == 0) {
                this.dialog.setText(ShopCatalog.getProductDescription(3));
                this.dialog.advanceState();
            } else if (hero.getAttributePoints() > 0) {
                hero.setAttributePoints(hero.getAttributePoints() - 1);
                hero.setAttribute(ATTRIBUTE_IDS[this.selected - 1], hero.getAttr(ATTRIBUTE_IDS[this.selected - 1]) + 1);
            }
        }
    }

    public final void onTouch(int keys) {
    }

    /**
     * Per-frame update: animates the purchase box and clears its bought flag once it has closed.
     */
    public final void release() {
        if (!this.dialog.isConcealed()) {
            this.dialog.animate();
        } else if (this.dialog.isClosed()) {
            this.dialog.setClosed(false);
        }
    }

    /**
     * The argument is ignored; the page starts again on the first row without the keys.
     */
    public final void setActive(boolean active) {
        this.selected = 0;
        super.setVisible(false);
    }
}
