/*
 * Holds one animation set loaded from a bit stream as flat tables linked by index. A group lists
 * indices into itemSlots, each itemSlots entry lists element indices, and each element's slotIndex
 * points either into the picture table or into actorIds. Frame sequences index a separate table of
 * typed rectangles. Geometry methods take a transform code 0–7 and swap width and height for odd
 * codes. Image data and sizes are looked up through SpriteManager at draw and measure time, so
 * setAttachment changes later output.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class Animation {
	/**
	 * Per group, indices into itemSlots; groupFlags holds one byte alongside each index.
	 */
	private short[][] groups;
	private byte[][] groupFlags;
	/**
	 * Per entry, indices into the element tables, from isPicture through modes.
	 */
	private short[][] itemSlots;
	private boolean[] isPicture;
	/**
	 * For a picture element, an index into pictureIds and frameIndices; for an actor element, an
	 * index into actorIds.
	 */
	private short[] slotIndex;
	private short[] baseX;
	private short[] baseY;
	private byte[] modes;
	private short[] pictureIds;
	private byte[] frameIndices;
	private int[] actorIds;
	/**
	 * Per entry, a sequence of indices into frameTypes, the offset tables and the size tables.
	 */
	private short[][] frames;
	private byte[] frameTypes;
	private short[] offsetsX;
	private short[] offsetsY;
	private short[] widths;
	private short[] heights;
	private SpriteManager spriteManager;

	static Animation load(SpriteManager spriteManager, InputStream stream) {
		Animation animation = new Animation(spriteManager);
		BitReader reader = new BitReader(stream);
		// Sections are read back to back in this fixed order, each prefixed by an int count. Group
		// entries are a count byte followed by pairs of an index and a flag byte.
		int groupCount = reader.readInt();
		animation.groups = new short[groupCount][];
		animation.groupFlags = new byte[groupCount][];
		for (int i = 0; i < groupCount; i++) {
			byte n = reader.readByte();
			animation.groups[i] = new short[n];
			animation.groupFlags[i] = new byte[n];
			for (int k = 0; k < n; k++) {
				animation.groups[i][k] = reader.readSigned12();
				animation.groupFlags[i][k] = reader.readByte();
			}
		}
		// frames reuses itemCount, so frames[i] pairs with itemSlots[i] and no separate count is
		// read for it.
		int itemCount = reader.readInt();
		animation.itemSlots = new short[itemCount][];
		for (int i = 0; i < itemCount; i++) {
			byte n = reader.readByte();
			animation.itemSlots[i] = new short[n];
			for (int k = 0; k < n; k++) {
				animation.itemSlots[i][k] = reader.readShort();
			}
		}
		animation.frames = new short[itemCount][];
		for (int i = 0; i < itemCount; i++) {
			byte n = reader.readByte();
			animation.frames[i] = new short[n];
			for (int k = 0; k < n; k++) {
				animation.frames[i][k] = reader.readSigned12();
			}
		}
		// Element records: picture flag, slotIndex, base x, base y and mode, five values per
		// element.
		int flagCount = reader.readInt();
		animation.isPicture = new boolean[flagCount];
		animation.slotIndex = new short[flagCount];
		animation.baseX = new short[flagCount];
		animation.baseY = new short[flagCount];
		animation.modes = new byte[flagCount];
		for (int i = 0; i < flagCount; i++) {
			animation.isPicture[i] = reader.readBoolean();
			animation.slotIndex[i] = reader.readSigned12();
			animation.baseX[i] = reader.readSigned12();
			animation.baseY[i] = reader.readSigned12();
			animation.modes[i] = reader.readByte();
		}
		// Picture references: a picture id and which frame of that picture to use.
		int pictureCount = reader.readInt();
		animation.pictureIds = new short[pictureCount];
		animation.frameIndices = new byte[pictureCount];
		for (int i = 0; i < pictureCount; i++) {
			animation.pictureIds[i] = reader.readSigned12();
			animation.frameIndices[i] = reader.readByte();
		}
		// Actor ids are stored as full ints; this is the table that setAttachment rewrites.
		int actorCount = reader.readInt();
		animation.actorIds = new int[actorCount];
		for (int i = 0; i < actorCount; i++) {
			animation.actorIds[i] = reader.readInt();
		}
		// Frame rectangles: type, offset x and y, width and height, indexed by the values held in
		// frames.
		int frameCount = reader.readInt();
		animation.frameTypes = new byte[frameCount];
		animation.offsetsX = new short[frameCount];
		animation.offsetsY = new short[frameCount];
		animation.widths = new short[frameCount];
		animation.heights = new short[frameCount];
		for (int i = 0; i < frameCount; i++) {
			animation.frameTypes[i] = reader.readByte();
			animation.offsetsX[i] = reader.readSigned12();
			animation.offsetsY[i] = reader.readSigned12();
			animation.widths[i] = reader.readSigned12();
			animation.heights[i] = reader.readSigned12();
		}
		reader.close();
		return animation;
	}

	private Animation(SpriteManager spriteManager) {
		this.spriteManager = spriteManager;
	}

	/**
	 * Walks group i, then each of its itemSlots lists, then each element, and asks SpriteManager
	 * for the referenced picture or actor, passing transform along. A slot that appears twice in
	 * the group is requested twice.
	 */
	final void requestFrame(int i, ByteTransform transform) {
		for (int k = 0; k < this.groups[i].length; k++) {
			short slot = this.groups[i][k];
			for (int s = 0; s < this.itemSlots[slot].length; s++) {
				short item = this.itemSlots[slot][s];
				if (this.isPicture[item]) {
					this.spriteManager.requestPictureCallback(this.pictureIds[this.slotIndex[item]], transform);
				} else {
					this.spriteManager.requestActorFrame(this.actorIds[this.slotIndex[item]], transform);
				}
			}
		}
	}

	final short getFrameType(int i, int i1) {
		short frame = this.frames[i][i1];
		return this.frameTypes[frame];
	}

	/**
	 * Left edge of frame i1 of sequence i after transform i2, built from the stored offset and
	 * size. For example, offsetX -5, width 20 and transform 2 give -(-5+20) = -15. Transforms 1
	 * and 5 use the y offset and the height instead, and codes outside 0–7 act like 0.
	 */
	final int getFrameX(int i, int i1, int i2) {
		short frame = this.frames[i][i1];
		switch(i2) {
			case 0:
			default:
				return this.offsetsX[frame];
			case 1:
			case 5:
				return -(this.offsetsY[frame] + getFrameHeight(i, i1, 0));
			case 2:
			case 4:
				return -(this.offsetsX[frame] + getFrameWidth(i, i1, i2));
			case 3:
			case 7:
				return this.offsetsY[frame];
		}
	}

	/**
	 * Top edge, built the same way. For example, transform 3 with offsetX 2 and width 6 gives
	 * -(2+6) = -8.
	 */
	final int getFrameY(int i, int i1, int i2) {
		short frame = this.frames[i][i1];
		switch(i2) {
			case 0:
			default:
				return this.offsetsY[frame];
			case 1:
			case 7:
				return this.offsetsX[frame];
			case 2:
			case 6:
				return -(this.offsetsY[frame] + getFrameHeight(i, i1, i2));
			case 3:
			case 5:
				return -(this.offsetsX[frame] + getFrameWidth(i, i1, 0));
		}
	}

	// Odd transforms swap width and height.
	final int getFrameWidth(int i, int i1, int i2) {
		short frame = this.frames[i][i1];
		switch(i2) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				return this.widths[frame];
			case 1:
			case 3:
			case 5:
			case 7:
				return this.heights[frame];
		}
	}

	final int getFrameHeight(int i, int i1, int i2) {
		short frame = this.frames[i][i1];
		switch(i2) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				return this.heights[frame];
			case 1:
			case 3:
			case 5:
			case 7:
				return this.widths[frame];
		}
	}

	final int getFrameCount(int i) {
		return this.frames[i].length;
	}

	/**
	 * Returns the stored array itself, so writes by the caller change this animation.
	 */
	final short[] getGroupItems(int i) {
		return this.groups[i];
	}

	final byte[] getGroupFlags(int i) {
		return this.groupFlags[i];
	}

	/**
	 * Offset of element i1 from the draw origin under transform i. Codes 0 and 6 keep baseX. The
	 * other codes combine baseX or baseY with the element's size from getItemWidth or
	 * getItemHeight, and for actors also the actor's min x and y. For example, transform 2 on a
	 * picture at baseX 4 with width 10 gives -4-10 = -14. Codes outside 0–7 give 0.
	 */
	private int getRelativeX(int i, int i1) {
		switch(i) {
			case 0:
			case 6:
				return this.baseX[i1];
			case 1:
			case 5:
				if (this.isPicture[i1]) {
					return -this.baseY[i1] - getItemHeight(i1);
				} else {
					return -(this.baseY[i1] + this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]])) - getItemHeight(i1) - this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]]);
				}
			case 2:
			case 4:
				if (this.isPicture[i1]) {
					return -this.baseX[i1] - getItemWidth(i1);
				} else {
					return -(this.baseX[i1] + this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]])) - getItemWidth(i1) - this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]]);
				}
			case 3:
			case 7:
				if (this.isPicture[i1]) {
					return this.baseY[i1];
				} else {
					return this.baseY[i1] + this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]]) - this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]]);
				}
			default:
				return 0;
		}
	}

	/**
	 * Same rule for y. Codes 0 and 4 keep baseY, 1 and 7 take baseX, and the rest negate a base
	 * value and subtract the element's size. Actor elements also fold in the actor's min x and y,
	 * and codes outside 0–7 give 0.
	 */
	private int getRelativeY(int i, int i1) {
		switch(i) {
			case 0:
			case 4:
				return this.baseY[i1];
			case 1:
			case 7:
				if (this.isPicture[i1]) {
					return this.baseX[i1];
				} else {
					return this.baseX[i1] + this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]]) - this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]]);
				}
			case 2:
			case 6:
				if (this.isPicture[i1]) {
					return -this.baseY[i1] - getItemHeight(i1);
				} else {
					return -(this.baseY[i1] + this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]])) - getItemHeight(i1) - this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]]);
				}
			case 3:
			case 5:
				if (this.isPicture[i1]) {
					return -this.baseX[i1] - getItemWidth(i1);
				} else {
					return -(this.baseX[i1] + this.spriteManager.getActorMinX(this.actorIds[this.slotIndex[i1]])) - getItemWidth(i1) - this.spriteManager.getActorMinY(this.actorIds[this.slotIndex[i1]]);
				}
			default:
				return 0;
		}
	}

	/**
	 * Left edge of the elements in itemSlots entry i under transform i1. Only codes 0 and 6 scan
	 * the elements; the other codes reuse the transform-0 bounds and spans. For example, code 2
	 * with left edge -10 and span 30 gives 10-30 = -20. An empty entry gives 0.
	 */
	final int getBoundX(int i, int i1) {
		int bound;
		switch(i1) {
			case 0:
			case 6:
				// Smallest x among the group's items.
				bound = 0;
				for (int k = 0; k < this.itemSlots[i].length; k++) {
					short item = this.itemSlots[i][k];
					int value;
					if (this.isPicture[item]) {
						value = this.baseX[item];
					} else {
						value = this.baseX[item] + SpriteManager.getInstance().getActorMinX(this.actorIds[this.slotIndex[item]]);
					}
					// k == 0 seeds the minimum with the first element, so the starting 0 never
					// wins unless an element has it.
					if (k == 0 || bound > value) {
						bound = value;
					}
				}
				break;
			case 1:
			case 5:
				bound = -getBoundY(i, 0) - getSpanY(i, 0);
				break;
			case 2:
			case 4:
				bound = -getBoundX(i, 0) - getSpanX(i, 0);
				break;
			case 3:
			case 7:
				bound = getBoundY(i, 0);
				break;
			default:
				bound = 0;
				break;
		}
		return bound;
	}

	/**
	 * Top edge, matching getBoundX. Codes 0 and 4 scan the elements, 1 and 7 take the transform-0
	 * left edge, and the rest negate a transform-0 edge and subtract the matching span.
	 */
	final int getBoundY(int i, int i1) {
		int bound;
		switch(i1) {
			case 0:
			case 4:
				// Smallest y among the group's items.
				bound = 0;
				for (int k = 0; k < this.itemSlots[i].length; k++) {
					short item = this.itemSlots[i][k];
					int value;
					if (this.isPicture[item]) {
						value = this.baseY[item];
					} else {
						value = this.baseY[item] + SpriteManager.getInstance().getActorMinY(this.actorIds[this.slotIndex[item]]);
					}
					if (k == 0 || bound > value) {
						bound = value;
					}
				}
				break;
			case 1:
			case 7:
				bound = getBoundX(i, 0);
				break;
			case 2:
			case 6:
				bound = -getBoundY(i, 0) - getSpanY(i, 0);
				break;
			case 3:
			case 5:
				bound = -getBoundX(i, 0) - getSpanX(i, 0);
				break;
			default:
				bound = 0;
				break;
		}
		return bound;
	}

	/**
	 * Width of entry i: the largest baseX plus element width, minus the smallest baseX. For
	 * example, elements at baseX 0 with width 8 and at baseX 5 with width 10 give 15-0 = 15. Odd
	 * codes return the transform-0 height span.
	 */
	final int getSpanX(int i, int i1) {
		int span;
		switch(i1) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				short minX = 0;
				int maxX = 0;
				for (int k = 0; k < this.itemSlots[i].length; k++) {
					short slot = this.itemSlots[i][k];
					int itemWidth = getItemWidth(slot);
					if (k == 0 || minX > this.baseX[slot]) {
						minX = this.baseX[slot];
					}
					if (k == 0 || maxX < this.baseX[slot] + itemWidth) {
						maxX = this.baseX[slot] + itemWidth;
					}
				}
				span = maxX - minX;
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				span = getSpanY(i, 0);
				break;
		}
		return span;
	}

	/**
	 * Height counterpart of getSpanX; odd codes return the transform-0 width span.
	 */
	final int getSpanY(int i, int i1) {
		int span;
		switch(i1) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				short minY = 0;
				int maxY = 0;
				for (int k = 0; k < this.itemSlots[i].length; k++) {
					short item = this.itemSlots[i][k];
					int itemHeight = getItemHeight(item);
					if (k == 0 || minY > this.baseY[item]) {
						minY = this.baseY[item];
					}
					if (k == 0 || maxY < this.baseY[item] + itemHeight) {
						maxY = this.baseY[item] + itemHeight;
					}
				}
				span = maxY - minY;
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				span = getSpanX(i, 0);
				break;
		}
		return span;
	}

	/**
	 * Odd modes swap width and height. Pictures use the size of their chosen frame; actors use
	 * getActorTotalWidth/Height.
	 */
	private int getItemWidth(int i) {
		// Uses the element's own stored mode, not a draw transform.
		byte mode = this.modes[i];
		int width;
		switch(mode) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				if (this.isPicture[i]) {
					width = this.spriteManager.getPicture(this.pictureIds[this.slotIndex[i]]).widths[this.frameIndices[this.slotIndex[i]]];
				} else {
					width = this.spriteManager.getActorTotalWidth(this.actorIds[this.slotIndex[i]]);
				}
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				if (this.isPicture[i]) {
					width = this.spriteManager.getPicture(this.pictureIds[this.slotIndex[i]]).heights[this.frameIndices[this.slotIndex[i]]];
				} else {
					width = this.spriteManager.getActorTotalHeight(this.actorIds[this.slotIndex[i]]);
				}
				break;
		}

		return width;
	}

	private int getItemHeight(int i) {
		int height;
		byte mode = this.modes[i];
		switch(mode) {
			case 0:
			case 2:
			case 4:
			case 6:
			default:
				if (this.isPicture[i]) {
					height = this.spriteManager.getPicture(this.pictureIds[this.slotIndex[i]]).heights[this.frameIndices[this.slotIndex[i]]];
				} else {
					height = this.spriteManager.getActorTotalHeight(this.actorIds[this.slotIndex[i]]);
				}
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				if (this.isPicture[i]) {
					height = this.spriteManager.getPicture(this.pictureIds[this.slotIndex[i]]).widths[this.frameIndices[this.slotIndex[i]]];
				} else {
					height = this.spriteManager.getActorTotalWidth(this.actorIds[this.slotIndex[i]]);
				}
				break;
		}

		return height;
	}

	/**
	 * Draws every element of itemSlots entry group, offset from x and y by getRelativeX and
	 * getRelativeY for the given transform. Pictures go through their paintFrame and actors
	 * through SpriteManager.drawActor.
	 */
	final void draw(Graphics g, int group, int x, int y, int transform) {
		for (int i = 0; i < this.itemSlots[group].length; i++) {
			short slot = this.itemSlots[group][i];
			boolean picture = this.isPicture[slot];
			int drawX = x + getRelativeX(transform, slot);
			int drawY = y + getRelativeY(transform, slot);
			// The element's stored mode is combined with the transform through
			// SpriteManager.rotateIndex, so both apply to the element.
			int mode = SpriteManager.rotateIndex(transform, this.modes[slot]);
			short index = this.slotIndex[slot];
			if (picture) {
				if (this.spriteManager.getPicture(this.pictureIds[index]) != null) {
					this.spriteManager.getPicture(this.pictureIds[index]).paintFrame(g, this.frameIndices[index], drawX, drawY, mode);
				} else {
					// A missing picture is logged and skipped; the remaining elements still draw.
					System.out.println("pic " + this.pictureIds[index] + " is null");
				}
			} else {
				this.spriteManager.drawActor(g, this.actorIds[index], drawX, drawY, mode);
			}
		}
	}

	/**
	 * Places elements the same way as draw, but passes originX, originY, clipX and clipY on to
	 * paintRegion or drawActorWithTransform.
	 */
	final void drawClipped(Graphics g, int group, int x, int y, int transform, int originX, int originY, int clipX, int clipY) {
		for (int i = 0; i < this.itemSlots[group].length; i++) {
			short slot = this.itemSlots[group][i];
			boolean picture = this.isPicture[slot];
			int drawX = x + getRelativeX(transform, slot);
			int drawY = y + getRelativeY(transform, slot);
			int mode = SpriteManager.rotateIndex(transform, this.modes[slot]);
			short index = this.slotIndex[slot];
			if (picture) {
				if (this.spriteManager.getPicture(this.pictureIds[index]) != null) {
					this.spriteManager.getPicture(this.pictureIds[index]).paintRegion(g, this.frameIndices[index], drawX, drawY, mode, originX, originY, clipX, clipY);
				} else {
					System.out.println("pic " + this.pictureIds[index] + " is null");
				}
			} else {
				this.spriteManager.drawActorWithTransform(g, this.actorIds[index], drawX, drawY, mode, originX, originY, clipX, clipY);
			}
		}
	}

	/**
	 * Rewrites in place every actorIds entry equal to i to i1. All later requests, draws and size
	 * lookups read actorIds, so they use the new id, and a second call with the old id matches
	 * nothing.
	 */
	final void setAttachment(int i, int i1) {
		for (int k = 0; k < this.actorIds.length; k++) {
			if (this.actorIds[k] == i) {
				this.actorIds[k] = i1;
			}
		}
	}
}
