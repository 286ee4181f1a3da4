/*
 * Loads a binary level table of counts and id mappings, records which animation, actor, palette
 * and picture frames are requested, and then loads or drops the matching resource files in one
 * loadResources pass. Public animation and actor ids go through index and frame tables to a file
 * index and a frame within that file. Request calls can leave a ByteTransform under a string key,
 * and the loader takes it out when it serves that frame or picture. A palette file names a picture
 * index and holds cipher bytes; the picture is loaded decrypted and can fill that picture slot.
 * After loading, drawing, size queries and box collision checks read the loaded Animation and
 * AnimationData objects, which must not be null. loadTable must run before any request or load,
 * because it allocates every table.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteManager {
	
	/**
	 * Maps a corner or edge index through a transform code. For the four rotations, indices 0-3
	 * and 4-7 each turn within their own group of four: under ROTATE_90 (1), index 3 gives 0 and
	 * index 7 gives (7+1)%4+4 = 4. Mirrored codes first reflect the index as 8 - index and
	 * subtract 4 to get the rotation count. Under MIRROR_ROTATE_90 (5), index 3 becomes 5 and then
	 * (5+1)%4+4 = 6. The mirror branch tests <= 4 and the rotation branch tests < 4. Any other
	 * code gives -1.
	 */
	static int rotateIndex(int transform, int index) {
		switch (transform) {
			case TRANSFORM_NONE:
			case TRANSFORM_ROTATE_90:
			case TRANSFORM_ROTATE_180:
			case TRANSFORM_ROTATE_270:
				if (index < 4) {
					return (index + transform) % 4;
				} else {
					return (index + transform) % 4 + 4;
				}
				
			case TRANSFORM_MIRROR:
			case TRANSFORM_MIRROR_ROTATE_90:
			case TRANSFORM_MIRROR_ROTATE_180:
			case TRANSFORM_MIRROR_ROTATE_270:
				index = 8 - index;
				transform -= TRANSFORM_MIRROR;
				if (index <= 4) {
					index = (index + transform) % 4;
				} else {
					index = (index + transform) % 4 + 4;
				}
				return index;
				
			default:
				return -1;
		}
	}
	/**
	 * Reads the table sections in this fixed file order: picture count, actor frame counts, actor
	 * id pairs, animation frame counts, animation id pairs, palette count. Any exception is
	 * printed and swallowed, so fields read before the failure keep their new values. The
	 * attachment list is left unset, or left from an earlier call.
	 */
	public final void loadTable(String path) {
		try {
			// Open the binary file containing the level data.
			InputStream stream = getClass().getResourceAsStream(path);

			BitReader reader = new BitReader(stream);

			// Read the number of pictures and initialize the corresponding arrays.
			int count = reader.readInt();
			// The picture count is read with readInt, while the actor, animation and palette
			// counts use readSigned12.
			pictures = new SpriteSheet[count];
			picRequested = new boolean[count];
			
			// Read the total number of actors.
			count = reader.readSigned12();
			actors = new AnimationData[count];
			// This array is jagged, with one row per actor sized to that actor's frame count, so
			// each frame can be requested on its own.
			actorRequested = new boolean[count][];
			
			// Read the frame count of every actor.
			for (int i = 0; i < count; i++) {
				short frameCount = reader.readSigned12();
				actorRequested[i] = new boolean[frameCount];
			}

			// Read the actor index and actor frame of every actor entry.
			count = reader.readInt();
			// Both arrays are indexed by public actor id. Id k refers to frame actorFrames[k] of
			// actor file actorIndices[k].
			actorIndices = new short[count];
			actorFrames = new short[count];
			for (int i = 0; i < count; i++) {
				actorIndices[i] = reader.readSigned12();
				actorFrames[i] = reader.readSigned12();
			}

			// Read the number of animations and the frame count of every animation.
			count = reader.readSigned12();
			animations = new Animation[count];
			animRequested = new boolean[count][];
			for (int i = 0; i < count; i++) {
				short frameCount = reader.readSigned12();
				animRequested[i] = new boolean[frameCount];
			}

			// Read the animation index and animation frame of every animation entry.
			count = reader.readInt();
			animIndices = new short[count];
			animFrames = new short[count];
			for (int i = 0; i < count; i++) {
				animIndices[i] = reader.readSigned12();
				animFrames[i] = reader.readSigned12();
			}

			// Read the number of palettes.
			count = reader.readSigned12();
			palettes = new Binding[count];
			paletteRequested = new boolean[count];

			// Close the InputStream after reading all the level data.
			stream.close();

			// A new list is made on each successful load, so stored attachment slots from an
			// earlier table are dropped.
			attachments = new Vector();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public final void requestActorFrame(int actorId, ByteTransform transform) {
		// Only the flag is set here. Nothing is read until loadResources.
		actorRequested[actorIndices[actorId]][actorFrames[actorId]] = true;
		
		if (transform != null) {
			// The key uses the resolved file index and frame, not actorId. If actorIndices[5] = 2
			// and actorFrames[5] = 7, the key is "Act_2_7", and any id that maps to that frame
			// replaces the stored transform.
			String key = ("Act_" + actorIndices[actorId]) + ("_" + actorFrames[actorId]);
			callbacks.put(key, transform);
		}
	}
	public final void requestAnimFrame(int animId, ByteTransform transform) {
		animRequested[animIndices[animId]][animFrames[animId]] = true;
		
		if (transform != null) {
			// Same scheme as actors. Animation id k gives the key "Ani_" + animIndices[k] + "_" +
			// animFrames[k].
			String key = ("Ani_" + animIndices[animId]) + ("_" + animFrames[animId]);
			callbacks.put(key, transform);
		}
	}
	public final void requestPicture(int picId) {
		// A "Pic_" transform stored by an earlier requestPictureCallback still applies at the next
		// load.
		picRequested[picId] = true;
	}
	/**
	 * When a transform is given, loadResources reloads the picture decrypted even if a sheet is
	 * already loaded.
	 */
	public final void requestPictureCallback(int picId, ByteTransform transform) {
		picRequested[picId] = true;
		if (transform != null) {
			String key = "Pic_" + picId;
			callbacks.put(key, transform);
		}
	}
	public final void preload(String basePath) {
		// Loads the requested resources without dropping anything.
		loadResources(basePath, false);
	}
	/**
	 * Works in the order animations, actors, palettes, pictures. Palettes must come before
	 * pictures because a flagged palette marks its picture slot as requested, and that keeps the
	 * slot alive in the picture pass. Each served request flag is cleared, and each transform used
	 * is removed from callbacks. When unloadUnused is true, every group first serves the requests
	 * for items already loaded and drops loaded items that have no request, then calls
	 * System.gc(), and only then loads what is still missing.
	 */
	public final void loadResources(String basePath, boolean unloadUnused) {
		StringBuffer path = new StringBuffer();
		
		// ANIMATIONS
		if (unloadUnused) {
			// Only animations that are already loaded are looked at. Their requested frames are
			// served here and the flags are cleared, so the loading pass below skips them.
			for (int i = 0; i < animRequested.length; i++) {
				if (animations[i] != null) {
					boolean used = false;
					
					for (int j = 0; j < animRequested[i].length; j++) {
						if (animRequested[i][j]) {
							if (used == false) {
								used = true;
							}
							ByteTransform transform = null;
							String key = ("Ani_" + i) + ("_" + j);
							if (callbacks.containsKey(key)) {
								transform = (ByteTransform) callbacks.remove(key);
							}
							animations[i].requestFrame(j, transform);
							animRequested[i][j] = false;
						}
					}
					// An animation with no requested frame is released. A later request loads it
					// again from its file.
					if (used == false) {
						animations[i] = null;
					} else {
						// Every stored attachment is pushed again, so a kept animation matches the
						// current slot values.
						for (int j = 0; j < attachments.size(); j++) {
							Attachment attachment = (Attachment) attachments.elementAt(j);
							animations[i].setAttachment(Attachment.getOriginalId(attachment), Attachment.getCurrentId(attachment));
						}
					}
				}
			}
			System.gc();
		}
		// A requested animation that is not loaded is read from basePath + "ani_" + i + ".bin".
		// For example, basePath "/lvl/" and i = 3 give "/lvl/ani_3.bin".
		for (int i = 0; i < animRequested.length; i++) {
			boolean used = false;
			
			for (int j = 0; j < animRequested[i].length; j++) {
				if (animRequested[i][j]) {
					used = true;
					if (animations[i] == null) {
						// The single StringBuffer is cleared before each path is built.
						path.delete(0, path.length());
						path.append(basePath);
						path.append(animPrefix);
						path.append(i);
						path.append(binExtension);
						animations[i] = Animation.load(this, getClass().getResourceAsStream(path.toString()));
					}
					ByteTransform transform = null;
					String key = ("Ani_" + i) + ("_" + j);
					if (callbacks.containsKey(key)) {
						transform = (ByteTransform) callbacks.remove(key);
					}
					animations[i].requestFrame(j, transform);
					animRequested[i][j] = false;
				}
			}
			
			// Applies the attachments to animations loaded or requested in this pass. Frames
			// already served by the unload pass have cleared flags, so used stays false for them
			// here.
			if (used) {
				for (int j = 0; j < attachments.size(); j++) {
					Attachment attachment = (Attachment) attachments.elementAt(j);
					animations[i].setAttachment(Attachment.getOriginalId(attachment), Attachment.getCurrentId(attachment));
				}
			}
		}
		
		// ACTORS
		if (unloadUnused) {
			// Same scheme as animations, but actors get no attachments.
			for (int i = 0; i < actorRequested.length; i++) {
				if (actors[i] != null) {
					boolean used = false;
					
					for (int j = 0; j < actorRequested[i].length; j++) {
						if (actorRequested[i][j]) {
							if (used == false) {
								used = true;
							}
							ByteTransform transform = null;
							String key = ("Act_" + i) + ("_" + j);
							if (callbacks.containsKey(key)) {
								transform = (ByteTransform) callbacks.remove(key);
							}
							actors[i].requestFrame(j, transform);
							actorRequested[i][j] = false;
						}
					}

					if (used == false) {
						actors[i] = null;
					}
				}
			}
			System.gc();
		}
		// Missing actors load from basePath + "actor_" + i + ".bin", and then each requested frame
		// is passed its stored transform, if any.
		for (int i = 0; i < actorRequested.length; i++) {
			for (int j = 0; j < actorRequested[i].length; j++) {
				if (actorRequested[i][j]) {
					if (actors[i] == null) {
						path.delete(0, path.length());
						path.append(basePath);
						path.append(actorPrefix);
						path.append(i);
						path.append(binExtension);
						actors[i] = AnimationData.load(this, getClass().getResourceAsStream(path.toString()));
					}
					ByteTransform transform = null;
					String key = ("Act_" + i) + ("_" + j);
					if (callbacks.containsKey(key)) {
						transform = (ByteTransform) callbacks.remove(key);
					}
					actors[i].requestFrame(j, transform);
					actorRequested[i][j] = false;
				}
			}
		}
		
		// PALETTES
		if (unloadUnused) {
			for (int i = 0; i < paletteRequested.length; i++) {
				// A palette that is requested and loaded is kept and its flag cleared. A loaded
				// palette with no request is dropped. A palette that is requested but not loaded
				// keeps its flag for the loading pass.
				if (paletteRequested[i] && palettes[i] != null) {
					if (palettes[i].isFlagged()) {
						// A flagged binding puts its decrypted sheet back into the picture slot it
						// targets and marks it requested, so the picture pass keeps it.
						pictures[palettes[i].getIndex()] = palettes[i].getOwner();
						picRequested[palettes[i].getIndex()] = true;
					}
					paletteRequested[i] = false;
				} else if (paletteRequested[i] == false && palettes[i] != null) {
					palettes[i] = null;
				}
			}
			System.gc();
		}
		// The palette file holds a signed12 picture index, an int byte count, that many cipher
		// bytes and a boolean flag. The named picture file "pic_" + index + ".bin" is then
		// decrypted with a DataCipher built from those bytes.
		for (int i = 0; i < paletteRequested.length; i++) {
			if (paletteRequested[i] && palettes[i] == null) {
				path.delete(0, path.length());
				path.append(basePath);
				path.append(palettePrefix);
				path.append(i);
				path.append(binExtension);
		
				InputStream stream = getClass().getResourceAsStream(path.toString());
				BitReader reader = new BitReader(stream);
				
				byte[] cipherData;
				try {
					short picIndex = reader.readSigned12();
					cipherData = new byte[reader.readInt()];
					reader.readBytes(cipherData);
					
					boolean flagged = reader.readBoolean();
					reader.close();
					
					path.delete(0, path.length());
					path.append(basePath);
					path.append(picPrefix);
					path.append(picIndex);
					path.append(binExtension);
					
					SpriteSheet sheet = SpriteSheet.loadDecrypted(this, getClass().getResourceAsStream(path.toString()), new DataCipher(cipherData));
					palettes[i] = new Binding(sheet, picIndex, flagged);
					// The sheet is installed and marked as requested. The picture pass then finds
					// the slot filled with no transform and leaves it, and the unload check does
					// not drop it.
					if (flagged) {
						pictures[picIndex] = sheet;
						picRequested[picIndex] = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				paletteRequested[i] = false;
			}
		}

		// PICTURES
		if (unloadUnused) {
			// Drops every loaded picture with no request, including pictures from earlier passes.
			// Slots claimed by flagged palettes were marked above and survive.
			for (int i = 0; i < picRequested.length; i++) {
				if (picRequested[i] == false && pictures[i] != null) {
					pictures[i] = null;
				}
			}
			System.gc();
		}
		// A requested picture is loaded when its slot is empty or a transform is waiting. With a
		// transform it is decrypted and replaces any loaded sheet. For example, a stored "Pic_4"
		// with pictures[4] already loaded causes a reload.
		for (int i = 0; i < picRequested.length; i++) {
			if (picRequested[i]) {
				ByteTransform transform = null;
				String key = "Pic_" + i;
				
				if (callbacks.containsKey(key)) {
					transform = (ByteTransform) callbacks.remove(key);
				}
				
				if (pictures[i] == null || transform != null) {
					path.delete(0, path.length());
					path.append(basePath);
					path.append(picPrefix);
					path.append(i);
					path.append(binExtension);

					if (transform != null) {
						pictures[i] = SpriteSheet.loadDecrypted(this, getClass().getResourceAsStream(path.toString()), transform);
					} else {
						pictures[i] = SpriteSheet.load(this, getClass().getResourceAsStream(path.toString()));
					}
				}
				picRequested[i] = false;
			}
		}
	}
	/**
	 * Request flags, table sizes and the equipment attachments are kept, so pending requests load
	 * again on the next loadResources with the hero's looks. The null checks allow a call before
	 * loadTable.
	 */
	public final void unloadAll() {
		for (int i = 0; pictures != null && i < pictures.length; i++) {
			pictures[i] = null;
		}
		for (int i = 0; actors != null && i < actors.length; i++) {
			actors[i] = null;
		}
		for (int i = 0; animations != null && i < animations.length; i++) {
			animations[i] = null;
		}
		for (int i = 0; palettes != null && i < palettes.length; i++) {
			palettes[i] = null;
		}
		// Pending transforms are dropped, so frames requested earlier load later without a
		// transform unless they are requested again with one.
		pool.clear();
		callbacks.clear();
	}
	
	public static SpriteManager getInstance() {
		// Created on first call and reused after that. The constructor is also public.
		if (instance == null) {
			instance = new SpriteManager();
		}
		return instance;
	}
	
	public final Renderer getRenderer() {
		return null;
	}
	
	/**
	 * Request flags indexed by file index, and by frame for animations and actors. They are set by
	 * the request methods and cleared by loadResources.
	 */
	private boolean[][] animRequested;
	private boolean[][] actorRequested;
	private boolean[] picRequested;
	private boolean[] paletteRequested;
	
	/**
	 * Loaded resources by file index. A slot is null when the resource is not loaded or has been
	 * dropped.
	 */
	private Animation[] animations;
	private AnimationData[] actors;
	private SpriteSheet[] pictures;
	private Binding[] palettes;
	
	/**
	 * Maps public ids to a file index and a frame, filled by loadTable.
	 */
	private short[] animIndices;
	private short[] animFrames;
	private short[] actorIndices;
	private short[] actorFrames;
	
	/**
	 * Keys are "Ani_i_j", "Act_i_j" or "Pic_i", and values are ByteTransform objects waiting to be
	 * used by the next load.
	 */
	private Hashtable callbacks;
	/**
	 * Supplies the LinkedNode objects returned by the collision queries, and is cleared by
	 * unloadAll.
	 */
	private NodePool pool;
	/**
	 * Attachment entries read through their original and current ids and pushed into animations.
	 */
	private Vector attachments;
	
	private static SpriteManager instance;
	/**
	 * File names are basePath + prefix + index + binExtension.
	 */
	private static String picPrefix = "pic_";
	private static String actorPrefix = "actor_";
	private static String animPrefix = "ani_";
	private static String palettePrefix = "color_";
	private static String binExtension = ".bin";
	
	/**
	 * Codes 0-3 are quarter-turn counts and 4-7 add a mirror. rotateIndex depends on code minus 4
	 * being the rotation count.
	 */
	private final static int TRANSFORM_NONE = 0;
	private final static int TRANSFORM_ROTATE_90 = 1;
	private final static int TRANSFORM_ROTATE_180 = 2;
	private final static int TRANSFORM_ROTATE_270 = 3;
	private final static int TRANSFORM_MIRROR = 4;
	private final static int TRANSFORM_MIRROR_ROTATE_90 = 5;
	private final static int TRANSFORM_MIRROR_ROTATE_180 = 6;
	private final static int TRANSFORM_MIRROR_ROTATE_270 = 7;
	
	public SpriteManager() {
		// The tables stay null until loadTable. The pool is an ItemFactory bound to this manager.
		callbacks = new Hashtable();
		pool = new ItemFactory(this);
	}
	
	final SpriteSheet getPicture(int picId) {
		// Returns null if the picture is not loaded.
		return pictures[picId];
	}
	
	public final short[] getAnimFrameIds(int animId) {
		// Resolves animId through the tables. A NullPointerException follows if that animation is
		// not loaded.
		return animations[animIndices[animId]].getGroupItems(animFrames[animId]);
	}
	public final byte[] getAnimFrameTimes(int animId) {
		return animations[animIndices[animId]].getGroupFlags(animFrames[animId]);
	}
	public final int getAnimOffsetX(int animId, int frame, int index) {
		// Unlike animId, frame and index are passed through unchanged rather than resolved through
		// animFrames.
		return animations[animIndices[animId]].getBoundX(frame, index);
	}
	public final int getAnimOffsetY(int animId, int frame, int index) {
		return animations[animIndices[animId]].getBoundY(frame, index);
	}
	public final int getAnimWidth(int animId, int frame, int index) {
		return animations[animIndices[animId]].getSpanX(frame, index);
	}
	public final int getAnimHeight(int animId, int frame, int index) {
		return animations[animIndices[animId]].getSpanY(frame, index);
	}
	
	/*
	 * @param actorId The actor identifier to retrieve the total width from
	 * @return The actor total width
	 */
	public final int getActorTotalWidth(int actorId) {
		return actors[actorIndices[actorId]].getTotalWidth(actorFrames[actorId], 0);
	}
	/*
	 * @param actorId The actor identifier to retrieve the total height from
	 * @return The actor total height
	 */
	public final int getActorTotalHeight(int actorId) {
		return actors[actorIndices[actorId]].getTotalHeight(actorFrames[actorId], 0);
	}
	/*
	 * @param actorId The actor identifier to retrieve the min x from
	 * @return The actor min x
	 */
	public final int getActorMinX(int actorId) {
		return actors[actorIndices[actorId]].getMinX(actorFrames[actorId], 0);
	}
	/*
	 * @param actorId The actor identifier to retrieve the min y from
	 * @return The actor min y
	 */
	public final int getActorMinY(int actorId) {
		return actors[actorIndices[actorId]].getMinY(actorFrames[actorId], 0);
	}
	
	/*
	 * Draws the frame of an actor with extended drawing arguments.
	 */
	public final void drawActorWithTransform(Graphics g, int actorId, int transform, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
		// actorId is resolved to a file and a frame, and the caller's transform and clip rectangle
		// are passed through.
		actors[actorIndices[actorId]].paintFrame(g, actorFrames[actorId], transform, x, y, clipX, clipY, clipWidth, clipHeight);
	}
	/*
	 * Draws the frame of an actor.
	 */
	public final void drawActor(Graphics g, int actorId, int x, int y, int transform) {
		actors[actorIndices[actorId]].paint(g, actorFrames[actorId], x, y, transform);
	}
	/*
	 * Draws a frame of the animation referenced by the given animation id.
	 */
	public final void drawAnim(Graphics g, int animId, int frame, int x, int y, int transform) {
		animations[animIndices[animId]].draw(g, frame, x, y, transform);
	}
	/*
	 * Draws a frame of the animation referenced by the given animation id with extended drawing arguments.
	 */
	public final void drawAnimWithTransform(Graphics g, int animId, int frame, int transform, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight) {
		animations[animIndices[animId]].drawClipped(g, frame, transform, x, y, clipX, clipY, clipWidth, clipHeight);
	}
	
	/*
	 * Returns true if the frame at the given index of the player contains a box of type 2.
	 */
	public final boolean isBlocked(AnimationPlayer player, int index, int direction) {
		// index is a position in the player's sequence, turned into a frame id by getFrameIdAt.
		// count is the number of boxes in that frame.
		Animation animation = animations[animIndices[player.getId()]];
		int count = animation.getFrameCount(player.getFrameIdAt(index));
		
		for (int i = 0; i < count; i++) {
			if (animation.getFrameType(player.getFrameIdAt(index), i) == 2) {
				return true;
			}
		}
		
		return false;
	}
	
	/*
	 * Stores the value for the given slot and passes it on to every loaded animation.
	 */
	public final void setAttachment(int slot, int value) {
		boolean found = false;
		
		// Looks for an entry whose current id equals slot. If one is found, its current id becomes
		// value. Otherwise a new entry is added.
		for (int i = 0; !found && i < attachments.size(); i++) {
			Attachment attachment = (Attachment) attachments.elementAt(i);
			
			if (Attachment.getCurrentId(attachment) == slot) {
				Attachment.setCurrentId(attachment, value);
				found = true;
			}
		}
		
		if (!found) {
			attachments.addElement(new Attachment(this, slot, value));
		}
		
		// Only loaded animations are updated now. Others receive the stored attachments when
		// loadResources loads them.
		for (int i = 0; i < animations.length; i++) {
			if (animations[i] != null) {
				animations[i].setAttachment(slot, value);
			}
		}
	}
	
	/*
	 * Checks the type 2 boxes of the first player's current frame against the type 1 boxes
	 * of the second player's current frame.
	 * 
	 * @return A node positioned at the centre of the first overlapping area, or null if no boxes overlap.
	 */
	public final LinkedNode findCollisionPoint(AnimationPlayer first, int type1, int x1, int y1, int transform1, AnimationPlayer second, int type2, int x2, int y2, int transform2) {
		// Both players' ids are resolved to file indices, and their current frame ids select the
		// box lists to compare.
		short firstAnimId = animIndices[first.getId()];
		int firstFrame = first.getCurrentFrameId();
		short secondAnimId = animIndices[second.getId()];
		int secondFrame = second.getCurrentFrameId();
		Animation firstAnim = animations[firstAnimId];
		Animation secondAnim = animations[secondAnimId];
		int firstCount = firstAnim.getFrameCount(firstFrame);
		int secondCount = secondAnim.getFrameCount(secondFrame);
		for (int i = 0; i < firstCount; i++) {
			if (firstAnim.getFrameType(firstFrame, i) == 2) {
				for (int j = 0; j < secondCount; j++) {
					if (secondAnim.getFrameType(secondFrame, j) == 1) {
						int left1 = firstAnim.getFrameX(firstFrame, i, transform1) + x1;
						int width1 = firstAnim.getFrameWidth(firstFrame, i, transform1);
						int left2 = secondAnim.getFrameX(secondFrame, j, transform2) + x2;
						int width2 = secondAnim.getFrameWidth(secondFrame, j, transform2);
						// Two boxes overlap on an axis when the distance between their centres is
						// less than the sum of their half sizes. The test is strict, so touching
						// edges do not count. For example, left1 = 0 with width 10 (centre 5) and
						// left2 = 8 with width 10 (centre 13) give distance 8 < 10, which is an
						// overlap. Halving with >> 1 rounds odd sizes down.
						if (Math.abs(left1 + (width1 >> 1) - (left2 + (width2 >> 1))) < (width1 >> 1) + (width2 >> 1)) {
							int top1 = firstAnim.getFrameY(firstFrame, i, transform1) + y1;
							int height1 = firstAnim.getFrameHeight(firstFrame, i, transform1);
							int top2 = secondAnim.getFrameY(secondFrame, j, transform2) + y2;
							int height2 = secondAnim.getFrameHeight(secondFrame, j, transform2);
							if (Math.abs(top1 + (height1 >> 1) - (top2 + (height2 >> 1))) < (height1 >> 1) + (height2 >> 1)) {
								// Finds the centre of the overlap span, since - binds tighter than
								// >>. With the example above, max(0, 8) = 8 and min(10, 18) = 10,
								// so centreX = 8 + (2 >> 1) = 9.
								int centerX = Math.max(left1, left2) + (Math.min(left1 + width1, left2 + width2) - Math.max(left1, left2) >> 1);
								int centerY = Math.max(top1, top2) + (Math.min(top1 + height1, top2 + height2) - Math.max(top1, top2) >> 1);
								// The result comes from the pool rather than being newly
								// constructed.
								LinkedNode point = (LinkedNode) pool.acquire();
								point.setPosition(centerX, centerY);
								return point;
							}
						}
					}
				}
			}
		}
		return null;
	}
	/*
	 * Finds the first type 1 box of the player's current frame.
	 * 
	 * @return A node positioned at the centre of that box, or null if the frame has none.
	 */
	public final LinkedNode findHitPoint(AnimationPlayer player, int type, int x, int y, int transform) {
		Animation animation = animations[animIndices[player.getId()]];
		int frame = player.getCurrentFrameId();
		int count = animation.getFrameCount(frame);
		for (int i = 0; i < count; i++) {
			if (animation.getFrameType(frame, i) == 1) {
				int left = animation.getFrameX(frame, i, transform) + x;
				int top = animation.getFrameY(frame, i, transform) + y;
				int width = animation.getFrameWidth(frame, i, transform);
				int height = animation.getFrameHeight(frame, i, transform);
				LinkedNode point = (LinkedNode) pool.acquire();
				// The centre is found by halving with >> 1, so for left 10 and width 15 it lands
				// at 17.
				point.setPosition(left + (width >> 1), top + (height >> 1));
				return point;
			}
		}
		return null;
	}

	/*
	 * Returns true if the given point lies inside a type 4 box of the player's current frame.
	 */
	public final boolean containsPoint(AnimationPlayer player, int type, int x, int y, byte transform, int pointX, int pointY) {
		Animation animation = animations[animIndices[player.getId()]];
		int frame = player.getCurrentFrameId();
		int count = animation.getFrameCount(frame);
		
		for (int i = 0; i < count; i++) {
			if (animation.getFrameType(frame, i) == 4) {
				// The box geometry is read with transform 0.
				int left = animation.getFrameX(frame, i, 0) + x;
				int top = animation.getFrameY(frame, i, 0) + y;
				int width = animation.getFrameWidth(frame, i, 0);
				int height = animation.getFrameHeight(frame, i, 0);
				
				// The test is inclusive, so points on the edge count. For left 10 and width 20 the
				// centre is 20, and pointX 30 gives |30 - 10 - 10| = 10 <= 10, which is inside.
				if (Math.abs(pointX - left - (width >> 1)) <= width >> 1 && Math.abs(pointY - top - (height >> 1)) <= height >> 1) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Same centre-distance test as findCollisionPoint, but the box types come from type1 and type2
	 * and only a boolean is returned. The vertical check runs only after the horizontal one
	 * passes.
	 */
	public final boolean intersects(AnimationPlayer first, int type1, int x1, int y1, byte transform1, AnimationPlayer second, int type2, int x2, int y2, byte transform2) {
		short firstAnimId = animIndices[first.getId()];
		int firstFrame = first.getCurrentFrameId();
		short secondAnimId = animIndices[second.getId()];
		int secondFrame = second.getCurrentFrameId();
		Animation firstAnim = animations[firstAnimId];
		Animation secondAnim = animations[secondAnimId];
		int firstCount = firstAnim.getFrameCount(firstFrame);
		int secondCount = secondAnim.getFrameCount(secondFrame);
		
		for (int i = 0; i < firstCount; i++) {
			if (firstAnim.getFrameType(firstFrame, i) == type1) {
				for (int j = 0; j < secondCount; j++) {
					if (secondAnim.getFrameType(secondFrame, j) == type2) {
						int left1 = firstAnim.getFrameX(firstFrame, i, transform1);
						left1 = left1 + x1;
						int width1 = firstAnim.getFrameWidth(firstFrame, i, transform1);
						int left2 = secondAnim.getFrameX(secondFrame, j, transform2);
						left2 = left2 + x2;
						int width2 = secondAnim.getFrameWidth(secondFrame, j, transform2);
						int distance = Math.abs(left1 + (width1 >> 1) - (left2 + (width2 >> 1)));
						if (distance < (width1 >> 1) + (width2 >> 1)) {
							int top1 = firstAnim.getFrameY(firstFrame, i, transform1) + y1;
							int height1 = firstAnim.getFrameHeight(firstFrame, i, transform1);
							int top2 = secondAnim.getFrameY(secondFrame, j, transform2) + y2;
							int height2 = secondAnim.getFrameHeight(secondFrame, j, transform2);
							distance = Math.abs(top1 + (height1 >> 1) - (top2 + (height2 >> 1)));
							if (distance < (height1 >> 1) + (height2 >> 1)) {
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
}
