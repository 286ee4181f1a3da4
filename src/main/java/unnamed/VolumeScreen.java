package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Asks whether to play sound: up/down pick on or off and fire or 5 confirms; the left soft key
 * turns sound on and the right soft key off at once. Then the back screen follows, or the title
 * menu when there is none.
 */
public final class VolumeScreen extends Screen {
	// the SoundManager level that "on" sets, the middle of its 0..5 gauge
	private static final int ON_LEVEL = 3;
	private Screen back;
	private Font font;
	private String question;
	private String[] choices;
	private int selected;

	public VolumeScreen(GameLoop gameLoop, Screen back) {
		super(gameLoop);
		this.back = back;
	}

	public final void load() {
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.question = "是否开启声音？";
		this.choices = new String[] { "开启", "关闭" };
		this.selected = 0;
	}

	public final void onLeave() {
	}

	public final void onKeyPressed(int keyCode) {
		if ((keyCode & (Keys.UP | Keys.UP_ALT | Keys.DOWN | Keys.DOWN_ALT)) != 0) {
			this.selected = 1 - this.selected;
		} else if ((keyCode & (Keys.FIRE | Keys.SELECT)) != 0) {
			this.choose(this.selected == 0);
		} else if ((keyCode & Keys.SOFT_LEFT) != 0) {
			this.choose(true);
		} else if ((keyCode & Keys.SOFT_RIGHT) != 0) {
			this.choose(false);
		}
	}

	public final void onKeyReleased(int keyCode) {
	}

	// Sets the volume, which starts or stops the music, and leaves.
	private void choose(boolean on) {
		SoundManager.getInstance().setVolume(on ? ON_LEVEL : 0);
		this.gameLoop.setScene(this.back != null ? this.back : new HelpAboutScreen(this.gameLoop));
	}

	public final void paint(Graphics g) {
		int lineHeight = this.font.getHeight() + 8;
		g.setClip(0, 0, width, height);
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setFont(this.font);
		g.setColor(0xFFFFFF);
		g.drawString(this.question, width / 2, height / 3, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < this.choices.length; ++i) {
			int y = height / 2 + i * lineHeight;
			if (i == this.selected) {
				g.setColor(0xFFFFFF);
				g.fillRect(width / 4, y - 4, width / 2, lineHeight);
				g.setColor(0);
			} else {
				g.setColor(0xFFFFFF);
			}
			g.drawString(this.choices[i], width / 2, y, Graphics.HCENTER | Graphics.TOP);
		}
		g.setColor(0xFFFFFF);
		g.drawString(this.choices[0], 2, height - 2, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(this.choices[1], width - 2, height - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public final void update() {
	}
}
