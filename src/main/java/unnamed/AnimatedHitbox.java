/*
 * Holds a rectangle read as four signed 12-bit values, plus a list of ActionGroup frames with a
 * selectable current one, and tests whether the hero's point lies inside the rectangle.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class AnimatedHitbox {

	private int x;
	private int y;
	private int width;
	private int height;
	private ActionGroup[] frames;
	private int frameIndex;

	public AnimatedHitbox(BitReader reader) throws UnsupportedEncodingException {
		x = reader.readSigned12();
		y = reader.readSigned12();
		width = reader.readSigned12();
		height = reader.readSigned12();
		frames = new ActionGroup[reader.readByte()];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new ActionGroup(reader);
		}
	}

	public final void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	public final int getFrameIndex() {
		return frameIndex;
	}

	/**
	 * Returns null when no frames were read; callers must keep frameIndex below the frame count.
	 */
	public final ActionGroup currentFrame() {
		if (frames.length > 0) {
			return frames[frameIndex];
		}
		return null;
	}

	/**
	 * The hero must be strictly within half the width of the centre and half the height, so a box
	 * narrower than 2 never hits; for x=10 and width=20 the centre is 20 and hero x from 11 to 29
	 * passes.
	 */
	public final boolean hits(Hero hero) {
		if (Math.abs(x + (width >> 1) - hero.getX()) < width >> 1
				&& Math.abs(y + (height >> 1) - hero.getY()) < height >> 1) {
			return true;
		}
		return false;
	}

}
