/*
 * Draws a scrollable grid from the StageScript's MapData. Cells with text become boxed labels, and
 * the one whose text equals the script's title uses the first palette. Cells without text become
 * connector lines. setModel measures the layout and picks a starting scroll that centres the
 * title. pressKeys and releaseKeys keep a bitmask of held directions, which scroll() applies each
 * tick. draw paints the grid and the edge arrows. There is one shared instance, and setModel and
 * loadArrows must run before draw or scroll.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * Scrollable map of named locations that highlights the current one and
 * draws connectors between cells.
 */
public final class GridMenu {
	private MapData grid;
	private StageScript model;
	private int[][] colors;
	private Font font;
	private int itemHeight;
	private int scrollX;
	private int scrollY;

	private static GridMenu instance;
	private AnimationPlayer[] arrows;

	private int scrollSpeed;

	private int contentWidth;
	private int contentHeight;
	private int pressedKeys;

	private int columnWidth;

	private GridMenu() {
		// Each palette lists fill colours from outer to inner. draw insets each one by a further
		// pixel, giving a white outline, a black line and a coloured body. Palette 0 marks the
		// cell matching the title.
		colors = new int[][] {
				{ 16777215/*WHITE*/, 0/*0 = BLACK*/, 65535/*CYAN*/ },
				{ 16777215/*WHITE*/, 0/*0 = BLACK*/, 34265 },
		};
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		scrollSpeed = 10;
		// Cells are this tall. Rows are spaced by itemHeight plus another 20-pixel gap, which the
		// connector lines cross.
		itemHeight = font.getHeight() + 20/*MARGIN*/;
	}

	public static GridMenu getInstance() {
		if(instance == null) {
			instance = new GridMenu();
		}
		return instance;
	}

	public static void release() {
		if(instance != null) {
			// The arrows are dropped with the instance, so a later getInstance needs loadArrows
			// again.
			instance.arrows = null;
			instance = null;
		}
	}

	public final void loadArrows() {
		if(arrows == null) {
			arrows = new AnimationPlayer[4];
			// In draw, index 0 sits at the top edge, 1 at the bottom, 2 at the left and 3 at the
			// right.
			arrows[0] = new AnimationPlayer(632);
			arrows[1] = new AnimationPlayer(635);
			arrows[2] = new AnimationPlayer(633);
			arrows[3] = new AnimationPlayer(634);
		}
		for(int n = 0; n < arrows.length; n++) {
			arrows[n].release();
		}
	}

	/*
	 * Renders the entire map grid with selection highlights and connectors.
	 */
	public final void draw(Graphics g) {
		g.setClip(0, 0, Screen.width, Screen.height);
		g.setColor(0/*BLACK*/);
		g.fillRect(0, 0, Screen.width, Screen.height);
		g.setFont(font);

		for(int row = 0, sy = scrollY; row < grid.getTexts().length;
		row++, sy += font.getHeight() + 20/*MARGIN*/ + 20/*MARGIN*/) {
			for(int col = 0, palette, sx = scrollX;
			col < grid.getTexts()[row].length; col++, sx += columnWidth + 20/*MARGIN*/) {
				// A cell marked absent draws nothing, including its connector lines.
				if(!grid.getPresent()[row][col]) continue;

				if(grid.getTexts()[row][col] != null) {
					if(model.getTitle().equals(grid.getTexts()[row][col])) {
						palette = 0;
					} else {
						palette = 1;
					}

					for(int inset = 0; inset < colors[palette].length; inset++) {
						g.setColor(colors[palette][inset]);
						g.fillRect(sx + inset, sy + inset, columnWidth - (inset << 1), itemHeight - (inset << 1));
					}
					
					g.setColor(16777215/*WHITE*/);
					g.drawString(grid.getTexts()[row][col], sx + (columnWidth >> 1), sy + (itemHeight - font.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				} else {
					g.setColor(16777215/*WHITE*/);

					// A cell without text draws a horizontal line through its middle when its id
					// is 0, and a vertical line through its centre for any other id.
					if(grid.getIds()[row][col] == 0) {
						g.drawLine(sx, sy + (itemHeight >> 1), sx + columnWidth, sy + (itemHeight >> 1));
					} else {
						g.drawLine(sx + (columnWidth >> 1), sy, sx + (columnWidth >> 1), sy + itemHeight);
					}
				}

				g.setColor(16777215/*WHITE*/);
				// These two flags draw links across the 20-pixel gaps: locked draws below the cell
				// toward the next row, and cleared draws to its right toward the next column.
				if(grid.getLocked()[row][col]) {
					g.drawLine(sx + (columnWidth >> 1), sy + itemHeight, sx + (columnWidth >> 1), sy + itemHeight + 20/*MARGIN*/);
				}

				if(grid.getCleared()[row][col]) {
					g.drawLine(sx + columnWidth, sy + (itemHeight >> 1), sx + columnWidth + 20/*MARGIN*/, sy + (itemHeight >> 1));
				}
			}
		}
		// An arrow appears wherever content extends past that screen edge. A scrollX below 0 means
		// columns are hidden on the left.
		if(scrollX < 0) {
			arrows[2].draw(g, 0, Screen.height >> 1, (byte)0);
		}
		if(scrollX > Screen.width - contentWidth) {
			arrows[3].draw(g, Screen.width, Screen.height >> 1, (byte)0);
		}
		if(scrollY < 0) {
			arrows[0].draw(g, Screen.width >> 1, 0, (byte)0);
		}
		if(scrollY > Screen.height - contentHeight) {
			arrows[1].draw(g, Screen.width >> 1, Screen.height, (byte)0);
		}
	}

	public final void pressKeys(int keys) {
		// Each call records only the first matching direction in this order. FIRE counts only when
		// no direction key is in the mask. It discards the grid, after which hasGrid reports
		// false.
		if((keys &(Keys.UP | Keys.UP_ALT)) != 0) {
			pressedKeys |= Keys.UP;
		} else if((keys &(Keys.DOWN_ALT | Keys.DOWN)) != 0) {
			pressedKeys |= Keys.DOWN;
		} else if((keys &(Keys.LEFT_ALT | Keys.LEFT)) != 0) {
			pressedKeys |= Keys.LEFT;
		} else if((keys &(Keys.RIGHT_ALT | Keys.RIGHT)) != 0) {
			pressedKeys |= Keys.RIGHT;
		} else if((keys & Keys.FIRE) != 0) {
			grid = null;
		}
	}

	public final void releaseKeys(int keys) {
		// Release mirrors press, so an ALT key clears the same bit its press set.
		if((keys &(Keys.UP | Keys.UP_ALT)) != 0) {
			pressedKeys &= ~Keys.UP;
		} else if((keys &(Keys.DOWN_ALT | Keys.DOWN)) != 0) {
			pressedKeys &= ~Keys.DOWN;
		} else if((keys &(Keys.LEFT_ALT | Keys.LEFT)) != 0) {
			pressedKeys &= ~Keys.LEFT;
		} else if((keys &(Keys.RIGHT_ALT | Keys.RIGHT)) != 0) {
			pressedKeys &= ~Keys.RIGHT;
		}
	}

	public final void scroll() {
		// Scrolling is clamped between Screen.width - contentWidth and 0. With width 240 and
		// contentWidth 400 that range is -160 to 0, so a right step of 10 from -155 stops at -160.
		// An axis whose content fits is never moved.
		if(pressedKeys != 0) {
			if(contentWidth > Screen.width) {
				if((pressedKeys & Keys.RIGHT) != 0) {
					if(scrollX - scrollSpeed > Screen.width - contentWidth) {
						scrollX -= scrollSpeed;
					} else {
						scrollX = Screen.width - contentWidth;
					}
				}
				if((pressedKeys & Keys.LEFT) != 0) {
					if(scrollX + scrollSpeed < 0) {
						scrollX += scrollSpeed;
					} else {
						scrollX = 0;
					}
				}
			}
			if(contentHeight > Screen.height) {
				if((pressedKeys & Keys.DOWN) != 0) {
					if(scrollY - scrollSpeed > Screen.height - contentHeight) {
						scrollY -= scrollSpeed;
					} else {
						scrollY = Screen.height - contentHeight;
					}
				}
				if((pressedKeys & Keys.UP) != 0) {
					if(scrollY + scrollSpeed < 0) {
						scrollY += scrollSpeed;
					} else {
						scrollY = 0;
					}
				}
			}
		}

		// Each visible arrow advances one frame per call and restarts when advance returns true.
		if(scrollX < 0 && arrows[2].advance()) {
			arrows[2].reset();
		}
		if(scrollX > Screen.width - contentWidth && arrows[3].advance()) {
			arrows[3].reset();
		}
		if(scrollY < 0 && arrows[0].advance()) {
			arrows[0].reset();
		}
		if(scrollY > Screen.height - contentHeight && arrows[1].advance()) {
			arrows[1].reset();
		}
	}

	public final boolean hasGrid() {
		if(grid != null) {
			return true;
		}
		return false;
	}

	/*
	 * Loads a new grid model and computes column width, content size, and
	 * initial scroll position centered on the current map title.
	 */
	public final void setModel(StageScript model) {
		this.model = model;

		grid = model.getMap();

		// Every column shares one width: the widest label plus a 20-pixel margin.
		columnWidth = 0;
		for(int row = 0; row < grid.getTexts().length; row++) {
			for(int col = 0, w; col < grid.getTexts()[row].length; col++) {
				if(grid.getTexts()[row][col] != null) {
					w = font.stringWidth(grid.getTexts()[row][col]);
					if(w > columnWidth) {
						columnWidth = w;
					}
				}
			}
		}
		columnWidth += 20/*MARGIN*/;

		// For 3 columns 60 wide, contentWidth is 3 * 60 + 20 * 2 = 220.
		contentWidth = grid.getWidth() * columnWidth + 20/*MARGIN*/ * (grid.getWidth() - 1);
		contentHeight = grid.getHeight() * itemHeight + 20/*MARGIN*/ * (grid.getHeight() - 1);

		if(contentWidth < Screen.width) {
			// The shift binds more loosely than subtraction, so this is half the spare space,
			// which centres content that fits.
			scrollX = Screen.width - contentWidth >> 1;
		}
		if(contentHeight < Screen.height) {
			scrollY = Screen.height - contentHeight >> 1;
		}

		// For content larger than the screen, scroll is chosen to centre the cell matching the
		// title. If several cells match, the last one found wins. If none matches, the offsets
		// stay 0.
		if(contentWidth > Screen.width || contentHeight > Screen.height) {
			int offsetX = 0, offsetY = 0;
			for(int row = 0; row < grid.getTexts().length; row++) {
				for(int col = 0; col < grid.getTexts()[row].length; col++) {
					if(grid.getTexts()[row][col] != null) {
						if(grid.getTexts()[row][col].equals(model.getTitle())) {
							offsetX = -(col *(columnWidth + 20/*MARGIN*/) -(Screen.width - columnWidth >> 1));
							offsetY = -(row *(itemHeight + 20/*MARGIN*/) -(Screen.height - itemHeight >> 1));
						}
					}
				}
			}
			// The centring offset is clamped to the scrollable range. With width 240, columnWidth
			// 60 and the title in column 3, offsetX = -(240 - 90) = -150. With 5 columns
			// contentWidth is 380, and 150 + 240 exceeds 380, so scrollX becomes -140. An axis
			// that fits keeps its centred value.
			if(contentWidth > Screen.width) {
				if(offsetX > 0) {
					scrollX = 0;
				} else if(-offsetX + Screen.width > contentWidth) {
					scrollX = Screen.width - contentWidth;
				} else {
					scrollX = offsetX;
				}
			}
			if(contentHeight > Screen.height) {
				if(offsetY > 0) {
					scrollY = 0;
				} else if(-offsetY + Screen.height > contentHeight) {
					scrollY = Screen.height - contentHeight;
				} else {
					scrollY = offsetY;
				}
			}
		}
	}
}
