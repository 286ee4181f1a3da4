/*
 * Splash screen that loads one logo image and paints it centered over a background color. It moves
 * on after a fixed number of updates; after the last frame it hands the game loop a new
 * VolumeScreen. onLeave drops the images.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FlashScreen extends Screen {

	private int[] colors;
	private Image[] frames;
	private int frameIndex;
	private int tick;

	public FlashScreen(GameLoop w) {
		super(w);
		// One color means one frame. load fills only slot 0, so colors and frames must grow
		// together.
		this.colors = new int[] { 0xFFFFFF };
		this.frameIndex = 0;
		this.tick = 0;
	}

	public final void load() throws IOException {
		this.frames = new Image[this.colors.length];
		this.frames[0] = Image.createImage("/logo/xunyang/logo.png");
		this.setProgress(50);
	}

	public final void onLeave() {
		for (int i = 0; i < this.frames.length; ++i) {
			this.frames[i] = null;
		}
		this.frames = null;
	}

	public final void onKeyPressed(int key) {
	}

	public final void onKeyReleased(int key) {
	}

	public final void paint(Graphics g) {
		g.setClip(0, 0, this.width, this.height);
		g.setColor(this.colors[this.frameIndex]);
		g.fillRect(0, 0, this.width, this.height);
		// Anchor 3 is HCENTER|VCENTER, so the half-width and half-height point is the image's
		// center.
		g.drawImage(this.frames[this.frameIndex], this.width >> 1, this.height >> 1, 3);
	}

	public final void update() {
		// Starting at 0, tick is incremented by 20 calls, and the 21st call resets it and
		// advances, so each frame shows for 21 updates.
		if (this.tick < 20) {
			++this.tick;
		} else {
			this.tick = 0;
			if (this.frameIndex < this.colors.length - 1) {
				++this.frameIndex;
			} else {
				this.gameLoop.setScene(new VolumeScreen(this.gameLoop, null));
			}
		}
	}
}
