package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Popup that picks a count with LEFT/RIGHT between 0 and maxIndex. CONFIRM runs onConfirm and,
 * once the picker has closed, shows the message in a result box; BACK closes without a choice.
 * Holding LEFT or RIGHT repeats the step after a short delay.
 */
public abstract class NumberPicker extends PopupWindow {
    protected String subtitle;
    protected String message;
    protected String bottomText;
    protected int bottomTextWidth;
    protected int selectedIndex;
    protected int maxIndex;
    protected boolean autoIncrease;
    protected boolean autoDecrease;
    protected boolean closing;
    protected ScrollingTextList listView;
    private int repeatDelay;

    public void init() {
        loadIcons();
        listView = new ScrollingTextList();
        listView.loadIcons();
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setMaxCount(int maxCount) {
        maxIndex = maxCount;
    }

    public final void resetSelection() {
        selectedIndex = 0;
        autoIncrease = false;
        autoDecrease = false;
        repeatDelay = 0;
    }

    /**
     * Opens the picker at a count of 0.
     */
    public final void show() {
        resetSelection();
        onValueChanged();
        advanceState();
    }

    /**
     * Finished once both the picker and its result box are hidden.
     */
    public boolean isFinished() {
        return state == 4 && listView.isConcealed();
    }

    /**
     * Runs the window animation and, after 5 frames of a held key, one step per frame up to
     * maxIndex or down to 0.
     */
    public final void updateAnimation() {
        animate();
        if (autoIncrease || autoDecrease) {
            if (repeatDelay < 5) {
                repeatDelay++;
            } else if (autoIncrease && selectedIndex < maxIndex) {
                selectedIndex++;
                onValueChanged();
            } else if (autoDecrease && selectedIndex > 0) {
                selectedIndex--;
                onValueChanged();
            }
        }
    }

    public void handleKey(int keycode) {
        if (state != 4) {
            if ((keycode & (Keys.LEFT | Keys.LEFT_ALT)) != 0) {
                if (!autoIncrease) {
                    autoDecrease = true;
                }
                if (selectedIndex > 0) {
                    selectedIndex--;
                    onValueChanged();
                }
            } else if ((keycode & (Keys.RIGHT | Keys.RIGHT_ALT)) != 0) {
                if (!autoDecrease) {
                    autoIncrease = true;
                }
                if (selectedIndex < maxIndex) {
                    selectedIndex++;
                    onValueChanged();
                }
            } else if ((keycode & Keys.CONFIRM) != 0) {
                // A count of 0 does nothing.
                if (selectedIndex != 0) {
                    onConfirm();
                    resetSelection();
                    advanceState();
                    closing = true;
                    listView.setText(message);
                }
            } else if ((keycode & Keys.BACK) != 0) {
                resetSelection();
                advanceState();
            }
        }
        if (!listView.isConcealed()) {
            listView.handleKeyInput(keycode);
        }
    }

    public final void handleKeyRelease(int keycode) {
        autoIncrease = false;
        autoDecrease = false;
        repeatDelay = 0;
    }

    /**
     * Opens the result box once the picker is hidden after a confirm.
     */
    public void update() {
        updateAnimation();
        if (closing && state == 4 && listView.isConcealed()) {
            listView.advanceState();
            closing = false;
        }
        listView.animate();
    }

    public void paint(Graphics g) {
        if (state != 4) {
            super.paint(g);
        }
        if (!listView.isConcealed()) {
            listView.paintWithLayout(g);
        }
    }

    /**
     * The count between two arrows in the middle, the bottom text under it.
     */
    protected void paintText(Graphics g) {
        g.drawString("< " + selectedIndex + " >", posX + width / 2,
                posY + (height - font.getHeight()) / 2 - font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        if (bottomText != null) {
            g.drawString(bottomText, posX + (width - bottomTextWidth) / 2,
                    posY + (height - font.getHeight()) / 2 + font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    public abstract void onConfirm();

    public abstract void onValueChanged();
}
