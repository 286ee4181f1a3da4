/*
 * Loads multi-part animation frames from a binary stream and draws them. load fills parallel
 * tables: each frame row lists component indices, and each component has a sprite-or-rectangle
 * flag, an index, x/y offsets and a transform. Sprite components index source rows that name a
 * SpriteManager picture and a frame in it. Rectangle components index rows of size, colour and
 * fill. Frame bounds and orientation-adjusted positions are recomputed from the offsets on every
 * call, and paint and paintFrame draw every component of one frame.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class AnimationData {
    /**
     * Each row lists component indices in drawing order, so later components are painted over
     * earlier ones.
     */
    private short[][] frames;
    private boolean[] isSprite;
    /**
     * Points into sourceIds and sourceFrames when isSprite is set for the component, otherwise
     * into widths, heights, colors and filled.
     */
    private short[] spriteIndex;
    private short[] xOffsets;
    private short[] yOffsets;
    private byte[] transforms;
    private short[] widths;
    private short[] heights;
    private int[] colors;
    private boolean[] filled;
    /**
     * Picture ids passed to SpriteManager.getPicture; sourceFrames at the same index picks the
     * frame inside that picture.
     */
    private short[] sourceIds;
    private byte[] sourceFrames;
    private SpriteManager spriteData;

    /**
     * Reads four sections in a fixed order: frames, components, rectangles, sources. Each section
     * starts with an int count. When a count after the first is zero or less, that section's
     * arrays stay null, so no frame may use that kind of entry.
     */
    static AnimationData load(SpriteManager sprite, InputStream isObj) {
		AnimationData data = new AnimationData();
		data.spriteData = sprite;

        BitReader r = new BitReader(isObj);
		int nrFrames = r.readInt();
		data.frames = new short[nrFrames][];
		for (int i = 0; i < nrFrames; i++) {
				byte len = r.readByte();
				data.frames[i] = new short[len];
				for (int j = 0; j < len; j++) {
					data.frames[i][j] = r.readSigned12();
				}
		}

		int nrSprite;
		if ((nrSprite = r.readInt()) > 0) {
			data.isSprite = new boolean[nrSprite];
			data.spriteIndex = new short[nrSprite];
			data.xOffsets = new short[nrSprite];
			data.yOffsets = new short[nrSprite];
			data.transforms = new byte[nrSprite];
			
			for (int i = 0; i < nrSprite; i++) {
				data.isSprite[i] = r.readBoolean();
				data.spriteIndex[i] = r.readSigned12();
				data.xOffsets[i] = r.readSigned12();
				data.yOffsets[i] = r.readSigned12();
				data.transforms[i] = r.readByte();
			}
		}

		int nrRect;
		if ((nrRect = r.readInt()) > 0) {
			data.widths = new short[nrRect];
			data.heights = new short[nrRect];
			data.colors = new int[nrRect];
			data.filled = new boolean[nrRect];
			
			for (int i = 0; i < nrRect; i++) {
				data.widths[i] = r.readSigned12();
				data.heights[i] = r.readSigned12();
				data.colors[i] = r.readInt();
				data.filled[i] = r.readBoolean();
			}
		}

		int nrExt;
		if ((nrExt = r.readInt()) > 0) {
			data.sourceIds = new short[nrExt];
			data.sourceFrames = new byte[nrExt];
			for (int i = 0; i < nrExt; i++) {
				data.sourceIds[i] = r.readSigned12();
				data.sourceFrames[i] = r.readByte();
			}
		}

		// The reader is closed only after the last section has been read.
		r.close();
		return data;
    }

    private AnimationData() {}

    /**
     * Only sprite components are forwarded, since rectangles need no picture. A picture id shared
     * by several components is requested once per component.
     */
    final void requestFrame(int index, ByteTransform c) {
		for (int i = 0; i < this.frames[index].length; i++) {
			short comp = this.frames[index][i];
			if (this.isSprite[comp]) {
				this.spriteData.requestPictureCallback(
					this.sourceIds[this.spriteIndex[comp]], c
				);
			}
		}
    }

    /**
     * Unrotated width: a sprite component takes it from its picture's widths at the chosen frame,
     * and a rectangle from widths.
     */
    private int getSpriteWidth(int comp, int orientation) {
    	if (this.isSprite[comp]) {
			return this.spriteData.getPicture(
				this.sourceIds[this.spriteIndex[comp]]
			).widths[this.sourceFrames[this.spriteIndex[comp]]];
    	} else {
    		return this.widths[this.spriteIndex[comp]];
    	}
    }

    private int getSpriteHeight(int comp, int orientation) {
    	if (this.isSprite[comp]) {
    		return this.spriteData.getPicture(
				this.sourceIds[this.spriteIndex[comp]]
			).heights[this.sourceFrames[this.spriteIndex[comp]]];
    	} else {
    		return this.heights[this.spriteIndex[comp]];
    	}
    }

    /**
     * The i == 0 test seeds min from the first component rather than from 0, so an empty frame
     * returns 0.
     */
    final int getMinX(int index, int orientation) {
		int min = 0;
		for (int i = 0; i < this.frames[index].length; i++) {
			short comp = this.frames[index][i];
			if (i == 0 || min > this.xOffsets[comp]) {
				min = this.xOffsets[comp];
			}
		}
		return min;
    }

    final int getMinY(int index, int orientation) {
		int min = 0;
		for (int i = 0; i < this.frames[index].length; i++) {
			short comp = this.frames[index][i];
			if (i == 0 || min > this.yOffsets[comp]) {
				min = this.yOffsets[comp];
			}
		}
		return min;
    }

    /**
     * Measures from the leftmost offset to the furthest right edge. Example: components at x = -4
     * with width 10 and at x = 2 with width 3 give min -4 and max 6, so 10.
     */
    final int getTotalWidth(int index, int orientation) {
		int max = 0;
		int min = 0;
		for (int i = 0; i < this.frames[index].length; i++) {
			short comp = this.frames[index][i];
			int width = this.getSpriteWidth(comp, 0);
			if (i == 0 || min > this.xOffsets[comp]) {
				min = this.xOffsets[comp];
			}
			if (i == 0 || max < this.xOffsets[comp] + width) {
				max = this.xOffsets[comp] + width;
			}
		}
		return max - min;
    } 

    /**
     * Same as getTotalWidth along y, using each component's unrotated height.
     */
    final int getTotalHeight(int index, int orientation) {
		int max = 0;
		int min = 0;
		for (int i = 0; i < this.frames[index].length; i++) {
			short comp = this.frames[index][i];
			int height = this.getSpriteHeight(comp, 0);
			if (i == 0 || min > this.yOffsets[comp]) {
				min = this.yOffsets[comp];
			}
			if (i == 0 || max < this.yOffsets[comp] + height) {
				max = this.yOffsets[comp] + height;
			}
		}
		return max - min;
    }

    // X offset of a component inside the frame once the orientation is applied.
    private int computeX(int orientation, int frame, int comp) {
        // Cases 2 and 4 mirror x inside the frame box. With minX -4, total width 10 and a
        // component at x = 2 with width 3, the result is -4 + (10 - 6 - 3) = -3. Cases 1, 5, 3 and
        // 7 derive x from the y offset, and cases 1 and 5 measure it from the bottom. Each call
        // rescans the whole frame several times.
        switch (orientation) {
	        case 1:
	        case 5:
	        	return this.getMinX(frame, 0)
	            	+ (this.getTotalHeight(frame, 0) - (this.yOffsets[comp] - this.getMinY(frame, 0))
	            			- this.getSpriteHeight(comp, 0));
	        case 2:
	        case 4:
	        	return this.getMinX(frame, 0)
	           		+ (this.getTotalWidth(frame, 0) - (this.xOffsets[comp] - this.getMinX(frame, 0))
	           			- this.getSpriteWidth(comp, 0));
	        case 3:
	        case 7:
	        	return this.getMinX(frame, 0) + (this.yOffsets[comp] - this.getMinY(frame, 0));
	        case 6:
	        	return this.xOffsets[comp];
	        default:
	        	return this.xOffsets[comp];
        }
    }

    // Y offset of a component inside the frame once the orientation is applied.
    private int computeY(int orientation, int frame, int comp) {
        // Cases 1 and 7 take y from the x offset, and cases 3 and 5 measure it from the right
        // edge. Cases 2 and 6 flip y within the frame height. Every other value keeps the stored
        // offset.
        switch (orientation) {
	        case 1:
	        case 7:
	        	return this.getMinY(frame, 0) + (this.xOffsets[comp] - this.getMinX(frame, 0));
	        case 2:
	        case 6:
	            return this.getMinY(frame, 0)
	            	+ (this.getTotalHeight(frame, 0) - (this.yOffsets[comp] - this.getMinY(frame, 0)) 
	            			- this.getSpriteHeight(comp, 0));
	        case 3:
	        case 5:
	        	return this.getMinY(frame, 0)
	        		+ (this.getTotalWidth(frame, 0) - (this.xOffsets[comp] - this.getMinX(frame, 0))
	        			- this.getSpriteWidth(comp, 0));
	        default:
	        	return this.yOffsets[comp];
        }
    }

    /**
     * Orientation moves each component through computeX and computeY. SpriteManager.rotateIndex
     * combines it with the component's own transform to give the drawing orientation.
     */
    final void paint(Graphics g, int index, int x, int y, int orientation) {
    	for (int i = 0; i < this.frames[index].length; i++) {
    		short comp = this.frames[index][i];
    		int cx = x + this.computeX(orientation, index, comp);
    		int cy = y + this.computeY(orientation, index, comp);
    		int rAngle = SpriteManager.rotateIndex(orientation, this.transforms[comp]);

    		if (this.isSprite[comp]) {
    			this.spriteData.getPicture(
	    			this.sourceIds[this.spriteIndex[comp]]
    			).paintFrame(g, this.sourceFrames[this.spriteIndex[comp]], cx, cy, rAngle);
    		} else {
    			// The clip region passed is the rectangle's own rotated bounds, one pixel wider and
    			// taller for the right and bottom edges of an outline, so only its own edges limit
    			// drawing.
    			this.paintRect(
    				g, this.spriteIndex[comp], cx, cy, rAngle, cx, cy, 
    				(rAngle == 1 || rAngle == 3 || rAngle == 5 || rAngle == 7
    						? this.heights[this.spriteIndex[comp]] 
    						: this.widths[this.spriteIndex[comp]]) + 1,
					(rAngle == 1 || rAngle == 3 || rAngle == 5 || rAngle == 7 
					 	? this.widths[this.spriteIndex[comp]]
					    : this.heights[this.spriteIndex[comp]]
					 ) + 1
				);
    		}
		}
    }

    /**
     * Places components like paint, but limits each one to the caller's rectangle (cx, cy, width,
     * height) instead of its own bounds.
     */
    final void paintFrame(Graphics g, int index, int x, int y, int orientation,
						  int cx, int cy, int width, int height) {
    	for (int i = 0; i < this.frames[index].length; i++) {
    		short comp = this.frames[index][i];
    		int dX = x + this.computeX(orientation, index, comp);
    		int dY = y + this.computeY(orientation, index, comp);
    		int aDir = SpriteManager.rotateIndex(orientation, transforms[comp]);

    		if (this.isSprite[comp]) {
    			this.spriteData.getPicture(
	    			this.sourceIds[this.spriteIndex[comp]]
    			).paintRegion(
    				g, this.sourceFrames[this.spriteIndex[comp]], dX, dY, aDir,
					cx, cy, width, height
    			);
    		} else {
    			this.paintRect(g, this.spriteIndex[comp], dX, dY, aDir, cx, cy, width, height);
    		}
		}
    }

    /**
     * Odd orientation values swap width and height. The clip starts one pixel outside the
     * rectangle on every side and is then cut to the caller's region. Example: x = 10, width 5, cx
     * = 0, w = 13 gives clipX 9 and clipW 7, which is trimmed to 13 - 9 = 4.
     */
    private void paintRect(Graphics g, int c, int x, int y, int orientation,
						   int cx, int cy, int w, int h) {
    	int width = this.widths[c];
    	int height = this.heights[c];
    	int color = this.colors[c];
		boolean fill = this.filled[c];

		if (orientation == 1 || orientation == 3 || orientation == 5 || orientation == 7) {
			width = this.heights[c];
			height = this.widths[c];
		}

		int nX = x;
		int nY = y;
		int clipX = nX - 1;
		int clipY = nY - 1;
		int clipW = width + 2;
		int clipH = height + 2;

		// Trims the near edges to the caller's region and shrinks the size by the amount cut off.
		if (x < cx) {
			clipX = cx;
			clipW -= cx - x;
		}

		if (y < cy) {
			clipY = cy;
			clipH -= cy - y;
		}

		// Trims the far edges so the clip ends at cx + w and cy + h.
		if (clipX + clipW > cx + w) {
			clipW = cx + w - clipX;
		}

		if (clipY + clipH > cy + h) {
			clipH = cy + h - clipY;
		}

		// The clip and colour are left set on g after drawing.
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(color);

		if (fill) {
			g.fillRect(nX, nY, width, height);
		} else {
			g.drawRect(nX, nY, width, height);
		}
    }
}
