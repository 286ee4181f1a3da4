/*
 * Lays out and draws a centred dialog: the constructor fixes every size and derives screen
 * positions once from Screen.width and Screen.height, and each draw method sets its own clip
 * before painting. A state machine stepped by animate grows and shrinks an inner box around a
 * fixed point in the content area. openPanel and closePanel only change the state, so animate must
 * run every frame for the size to move. drawFrame loads two corner icons the first time it runs
 * while closed and derives icon and button positions from their sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Pop-up panel that grows from and shrinks to the centre of its label area. Positions are derived
 * once from the screen size, so the panel is centred on the screen.
 */
public final class AnimatedPanel {

	public int slotGap;
	public int slotSize;
	public int cornerRadius;
	public int moneyIconOffset;
	public int insetX;
	public int insetY;
	public int width;
	public int height;
	public int subWidth;
	public int subHeight;
	public int cellWidth;
	public int cellHeight;
	private int separatorWidth;
	public int separatorHeight;
	public int frameWidth;
	public int frameHeight;
	public int panelWidth;
	public int panelHeight;
	private int backdropWidth;
	private int backdropHeight;
	private Sprite leftIcon;
	private Sprite rightIcon;
	public int panelX;
	public int panelY;
	public int subX;
	public int subY;
	public int innerX;
	public int listTop;
	public int separatorX;
	public int separatorY;
	public int frameX;
	public int frameY;
	public int contentX;
	public int contentY;
	private int leftIconX;
	private int leftIconY;
	private int rightIconX;
	private int rightIconY;
	public int confirmX;
	public int confirmY;
	public int closeBtnX;
	public int closeBtnY;
	/**
	 * Read by drawWithIcons and drawFrame to decide which icons appear, and by isClosed.
	 */
	public int state;
	private int drawX;
	private int drawY;
	/**
	 * Both sizes start at 0, so the inner box is empty until the panel opens.
	 */
	private int currentWidth;
	private int currentHeight;
	private int innerOffsetX;
	private int innerOffsetY;
	private int bottomMargin;
	private int contentMargin;
	private int titleGap;
	private int iconMarginX;
	private int iconMarginY;
	private int buttonMarginX;
	private int buttonMarginY;
	private int trackOffsetX;
	private int trackOffsetY;
	public int cellGap;
	/**
	 * Guards the one-time icon load in drawFrame; confirmX, confirmY, closeBtnX and closeBtnY stay
	 * 0 until that load has run.
	 */
	private boolean iconsLoaded = false;

	public AnimatedPanel() {
		width = 176;
		height = 204;
		subWidth = 163;
		subHeight = 27;
		cellWidth = 18;
		cellHeight = 18;
		separatorWidth = 1;
		separatorHeight = 80;
		frameWidth = 154;
		frameHeight = 62;
		panelWidth = 172;
		panelHeight = 139;
		backdropWidth = 118;
		backdropHeight = 98;
		innerOffsetY = 2;
		innerOffsetX = 11;
		bottomMargin = 15;
		contentMargin = 2;
		cellGap = 2;
		titleGap = 10;
		iconMarginX = 3;
		iconMarginY = 3;
		buttonMarginX = 10;
		buttonMarginY = 9;
		trackOffsetX = 13;
		trackOffsetY = 9;
		cornerRadius = 4;
		moneyIconOffset = 64;
		insetX = 3;
		insetY = 3;
		slotSize = 5;
		slotGap = 4;
		// Centres the panel by integer division: on a 240-wide screen, panelX = (240 - 176) / 2 =
		// 32.
		panelX = (Screen.width - width) / 2;
		panelY = (Screen.height - height) / 2;
		// With a 240-wide screen, (240 - 163) / 2 = 38 and the +1 gives 39.
		subX = (Screen.width - subWidth) / 2 + 1;
		subY = panelY + innerOffsetY;
		innerX = panelX + innerOffsetX;
		listTop = subY + subHeight + titleGap;
		separatorX = panelX + width - trackOffsetX;
		separatorY = subY + subHeight + trackOffsetY;
		frameX = innerX;
		// Puts the frame's bottom edge bottomMargin pixels above the panel's bottom edge.
		frameY = panelY + height - frameHeight - bottomMargin;
		contentX = panelX + contentMargin;
		contentY = subY + subHeight + 1;
		// The current sizes are 0 here, so drawX and drawY start exactly at the centre of the
		// content area.
		drawX = contentX + panelWidth / 2 - currentWidth / 2;
		drawY = contentY + panelHeight / 2 - currentHeight / 2;
		state = 1;
	}

	/**
	 * Closed or closing switches to opening; open or opening is left as it is.
	 */
	public final void openPanel() {
		if (state == 1) {
			state = 4;
			return;
		}
		if (state == 2) {
			state = 4;
		}
	}

	/**
	 * Open or opening switches to closing; closed or closing is left as it is.
	 */
	public final void closePanel() {
		if (state == 3) {
			state = 2;
			return;
		}
		if (state == 4) {
			state = 2;
		}
	}

	public final boolean isClosed() {
		if (state == 1) {
			return true;
		}
		return false;
	}

	// States: 1 closed, 4 opening, 3 open, 2 closing; each step halves the remaining size difference.
	public final void animate() {
		if (state == 4) {
			// Opening ends once the remaining width gap halves to 0, which means a gap of 0 or 1;
			// both sizes then snap to full. Width 172 from 0 goes 86, 129, 150, 161, 166, 169,
			// 170, 171, then 172 with state 3. Only the width decides the end, and the height
			// follows the same halving.
			if ((panelWidth - currentWidth) / 2 == 0) {
				state = 3;
				currentWidth = panelWidth;
				currentHeight = panelHeight;
			} else {
				currentWidth += (panelWidth - currentWidth) / 2;
				currentHeight += (panelHeight - currentHeight) / 2;
			}
			// Recentres on every step so the box grows evenly about the content centre.
			drawX = contentX + panelWidth / 2 - currentWidth / 2;
			drawY = contentY + panelHeight / 2 - currentHeight / 2;
			return;
		}
		if (state == 2) {
			// Closing mirrors opening: width 172 goes 86, 43, 22, 11, 6, 3, 2, 1, and then 1 / 2 =
			// 0 sets state 1 and both sizes to 0.
			if (currentWidth / 2 == 0) {
				state = 1;
				currentWidth = 0;
				currentHeight = 0;
			} else {
				currentWidth -= currentWidth / 2;
				currentHeight -= currentHeight / 2;
			}
			drawX = contentX + panelWidth / 2 - currentWidth / 2;
			drawY = contentY + panelHeight / 2 - currentHeight / 2;
		}
	}

	/**
	 * Paints the animated box at its current size and position, clipped to it, with a fill that
	 * stops 3 pixels short of the bottom and three nested outlines. Only while open or opening is
	 * the icon drawn at the four corners, with transforms 0, 4, 2 and 6. The icon positions are
	 * offset by the icon's width and height.
	 */
	public final void drawWithIcons(Graphics g, Sprite icon) {
		int height = this.currentHeight;
		int width = this.currentWidth;
		int y = this.drawY;
		int x = this.drawX;
		int iconHeight = icon.getHeight();
		int iconWidth = icon.getWidth();
		g.setClip(x, y, width, height);
		g.setColor(16770205);
		g.fillRect(x, y, width, height - 3);
		g.setColor(9072942);
		g.drawRect(x + 3, y + 3, width - 6 - 1, height - 6 - 1);
		g.drawRect(x + 5, y + 5, width - 10 - 1, height - 10 - 1);
		g.setColor(12234353);
		g.drawRect(x + 6, y + 6, width - 12 - 1, height - 12 - 1);
		if (state == 3 || state == 4) {
			icon.draw(g, x, y + iconHeight, 0);
			icon.draw(g, x + width - iconWidth, y + iconHeight, 4);
			icon.draw(g, x + width - iconWidth, y + height, 2);
			icon.draw(g, x, y + height, 6);
		}
	}

	public final void drawSeparator(Graphics graphics) {
		graphics.setClip(separatorX, separatorY, separatorWidth, separatorHeight);
		graphics.setColor(9072942);
		graphics.fillRect(separatorX, separatorY, separatorWidth, separatorHeight);
	}

	public final void drawFrame(Graphics graphics) {
		graphics.setClip(panelX, panelY, width, height);
		graphics.setColor(16770205);
		graphics.fillRect(panelX, panelY, width, height);
		graphics.setColor(9072942);
		graphics.drawRect(panelX, panelY, width, height - 1);
		// The icons are drawn only while closed. The first such call loads them and fixes every
		// icon and button coordinate.
		if (state == 1) {
			if (!iconsLoaded) {
				leftIcon = new Sprite(446);
				leftIcon.load();
				rightIcon = new Sprite(447);
				rightIcon.load();
				leftIconX = panelX + iconMarginX + leftIcon.getWidth();
				leftIconY = panelY + height - iconMarginY - leftIcon.getHeight();
				rightIconX = panelX + width - iconMarginY - rightIcon.getWidth();
				rightIconY = panelY + height - iconMarginY - rightIcon.getHeight();
				confirmX = contentX + buttonMarginX + leftIcon.getWidth();
				confirmY = contentY + panelHeight - buttonMarginY - leftIcon.getHeight();
				closeBtnX = contentX + panelWidth - buttonMarginX - rightIcon.getWidth();
				closeBtnY = contentY + panelHeight - buttonMarginY - rightIcon.getHeight();
				iconsLoaded = true;
			}
			leftIcon.draw(graphics, leftIconX, leftIconY, 0);
			rightIcon.draw(graphics, rightIconX, rightIconY, 0);
		}
	}

	public final void drawBackdrop(Graphics graphics) {
		// No setColor comes before the full-screen fillRect, so it uses whatever colour the
		// Graphics already holds.
		int x = (Screen.width - backdropWidth) / 2;
		int y = (Screen.height - backdropHeight) / 2;
		graphics.setClip(0, 0, Screen.width, Screen.height);
		graphics.fillRect(0, 0, Screen.width, Screen.height);
		graphics.setColor(9072942);
		graphics.drawRect(x, y, backdropWidth, backdropHeight);
		graphics.setColor(393990);
		graphics.fillRect(x + 1, y + 1, backdropWidth - 1, backdropHeight - 1);
	}

	/**
	 * The rounded outline covers w by h pixels, and the fill is inset one pixel inside it.
	 */
	public final void drawPanel(Graphics graphics, int x, int y, int w, int h) {
		graphics.setClip(x, y, w, h);
		graphics.setColor(6311189);
		graphics.drawRoundRect(x, y, w - 1, h - 1, cornerRadius, cornerRadius);
		graphics.setColor(9072942);
		graphics.fillRect(x + 1, y + 1, w - 2, h - 2);
	}

	public final void drawRoundFrame(Graphics graphics) {
		// The clip is one pixel larger than the frame because drawRoundRect with width frameWidth
		// touches frameWidth + 1 pixels.
		graphics.setClip(frameX, frameY, frameWidth + 1, frameHeight + 1);
		graphics.setColor(9072942);
		graphics.drawRoundRect(frameX, frameY, frameWidth, frameHeight, cornerRadius, cornerRadius);
		graphics.setColor(6311189);
		graphics.fillRect(frameX + 1, frameY + 1, frameWidth - 1, frameHeight - 1);
	}

	/**
	 * Uses the same layering as drawWithIcons, but on the fixed header rectangle, and the four
	 * corner icons are always drawn.
	 */
	public final void drawHeader(Graphics graphics, Sprite icon) {
		int iconHeight = icon.getHeight();
		int iconWidth = icon.getWidth();
		graphics.setClip(subX, subY, subWidth, subHeight);
		graphics.setColor(16770205);
		graphics.fillRect(subX, subY, subWidth, subHeight);
		graphics.setColor(9072942);
		graphics.drawRect(subX + 3, subY + 3, subWidth - 6 - 1, subHeight - 6 - 1);
		graphics.drawRect(subX + 5, subY + 5, subWidth - 10 - 1, subHeight - 10 - 1);
		graphics.setColor(12234353);
		graphics.drawRect(subX + 6, subY + 6, subWidth - 12 - 1, subHeight - 12 - 1);
		icon.draw(graphics, subX, subY + iconHeight, 0);
		icon.draw(graphics, subX + subWidth - iconWidth, subY + iconHeight, 4);
		icon.draw(graphics, subX + subWidth - iconWidth, subY + subHeight, 2);
		icon.draw(graphics, subX, subY + subHeight, 6);
	}

}
