package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The in-game menu the left soft key opens in the map: a row of tabs over one page at a time
 * (backpack, skills, attributes, quest log, system). LEFT/RIGHT pick a tab and FIRE enters its
 * page; keys then go to the page. The right soft key closes the menu.
 */
public final class MenuScreen {
    private static MenuScreen instance;
    private WidgetGroup[] pages;
    private int current;
    private boolean visible;
    private boolean layoutDone;
    private int pageWidth = 176;
    private int pageHeight = 204;
    private int pageX;
    private int pageY;
    private int tabX;
    private int tabY;

    public static MenuScreen getInstance() {
        if (instance == null) {
            instance = new MenuScreen();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Builds the pages, gives them the page size and loads their resources.
     */
    public final void init() {
        pages = new WidgetGroup[]{new UpgradeScreen(), new SkillScreen(), new AttributeScreen(),
                new LocationListPanel(), new BattleMenuScreen()};
        for (int i = 0; i < pages.length; i++) {
            pages[i].setHandler(this);
            pages[i].setPageWidth(pageWidth);
            pages[i].setPageHeight(pageHeight);
            pages[i].reset();
            pages[i].updateSprites();
        }
        current = 0;
        visible = false;
        layoutDone = false;
    }

    public final boolean isActive() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Opens the menu on the current tab; the page reloads its data on the next paint.
     */
    public final void open() {
        visible = true;
        pages[current].setActive(true);
    }

    /**
     * Returns to the first tab; every page reloads its data when next shown.
     */
    public final void refresh() {
        current = 0;
        for (int i = 0; i < pages.length; i++) {
            pages[i].setActive(false);
        }
    }

    public final void onKeyPressed(int keys) {
        if (pages[current].isVisible()) {
            pages[current].onKey(keys);
        } else if ((keys & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
            current = current == 0 ? pages.length - 1 : current - 1;
            pages[current].setActive(true);
        } else if ((keys & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
            current = current == pages.length - 1 ? 0 : current + 1;
            pages[current].setActive(true);
        } else if ((keys & (Keys.FIRE | Keys.FIRE_ALT)) != 0) {
            pages[current].setVisible(true);
        } else if ((keys & Keys.BACK) != 0) {
            visible = false;
        }
    }

    public final void onKeyReleased(int keys) {
        if (pages[current].isVisible()) {
            pages[current].onTouch(keys);
        }
    }

    public final void onPointerPressed(int x, int y) {
        pages[current].onPointer(x, y);
    }

    /**
     * Per-frame update of the shown page.
     */
    public final void update() {
        pages[current].release();
    }

    /**
     * The tabs sit in a row above the page, the current one drawn with its selected sprite and
     * each with its label sprite on top. Positions are set on the first paint, once the sprite
     * sizes are loaded.
     */
    public final void paint(Graphics g) {
        if (!layoutDone) {
            layoutDone = true;
            int tabsWidth = 0;
            for (int i = 0; i < pages.length; i++) {
                tabsWidth += pages[i].getSprite(0).getWidth();
            }
            int tabHeight = pages[0].getSprite(0).getHeight();
            pageX = (Screen.width - pageWidth) / 2;
            tabY = (Screen.height - pageHeight - tabHeight) / 2;
            pageY = tabY + tabHeight;
            tabX = (Screen.width - tabsWidth) / 2;
        }
        g.setClip(0, 0, Screen.width, Screen.height);
        FrameDrawer.drawFrame(g, pageX, pageY, pageWidth, pageHeight, 1, 9072942, 6311189);
        int x = tabX;
        for (int i = 0; i < pages.length; i++) {
            Sprite tab = pages[i].getSprite(i == current ? 1 : 0);
            Sprite label = pages[i].getSprite(2);
            tab.draw(g, x, tabY, 0);
            label.draw(g, x + (tab.getWidth() - label.getWidth()) / 2, tabY + (tab.getHeight() - label.getHeight()) / 2, 0);
            x += tab.getWidth();
        }
        pages[current].render(g, pageX, pageY);
    }
}
