/*
 * Draws a tile map and its sprites each frame, and loads that map from a bit stream. load builds a
 * TileLayer, turns the map's object layer into AnimatedActor sprites, and sizes an off-screen
 * buffer of whole tiles a little larger than the camera view. paint either fills the screen with
 * one colour while blanked, or copies the part of the buffer under the camera and redraws into it
 * only the tiles that scrolled into view. It then culls the sprites, sorts them by y and draws
 * them on top. All state lives in the one instance from getInstance, and load must run before
 * paint can draw a map.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The constructor is private, so getInstance creates the only instance on first use.
 */
public final class MapRenderer {

   /**
    * The constructor sets this to 1, which leaves object positions unscaled and makes the
    * passability grid the same size as the tile grid.
    */
   private int zoom;
   /**
    * Every registered sprite; addSprite keeps it free of duplicates.
    */
   private Vector sprites;
   /**
    * Rebuilt on each paint from the sprites that pass culling, then sorted into draw order.
    */
   private Vector visibleSprites;
   /**
    * Picks the pivot in sortSprites.
    */
   private Random random;
   private static MapRenderer instance;
   /**
    * When true, paint drops sprites whose box lies outside the camera view.
    */
   private boolean cullOffscreen;
   /**
    * How many times the map repeats across; the direct-drawing loops in paint stop at map width
    * times this, and load sets it to 1.
    */
   private int horizontalRepeat;
   private int verticalRepeat;
   /**
    * Scroll speed of each layer as a percentage of camera x, used only on the layered direct path;
    * load sets every entry to 100.
    */
   private int[] layerOffsets;
   private TileLayer map;
   private int tilePixelWidth;
   private int tilePixelHeight;
   private int mapColumns;
   private int mapRows;
   private int pixelWidth;
   private int pixelHeight;
   /**
    * Chooses per-layer drawing over single draw calls when there is no buffer; load sets it true.
    */
   private boolean layered;
   /**
    * Next draw-order value given to sprites added with layer 0; reset puts it back to 0.
    */
   private int spriteCounter;
   private boolean blanked;
   /**
    * Ring of buffer column slots: entry i is the map column drawn in slot i, or -1 before the
    * first fill. The entry at offsetColumn is the leftmost visible column, and the slots after it,
    * wrapping round, hold the following columns in order.
    */
   private int[] columnTiles;
   private int[] rowTiles;
   /**
    * Slot index of the leftmost column in the ring; offsetRow does the same for rows.
    */
   private int offsetColumn;
   private int offsetRow;
   private Image buffer;
   private Graphics bufferGraphics;
   /**
    * Colour painted while blanked, as 0xRRGGBB; a non-black value lasts for one paint.
    */
   private int fillColor;


   private MapRenderer() {
      this.fillColor = 0;
      this.zoom = 1;
      this.sprites = new Vector();
      this.visibleSprites = new Vector();
      this.random = new Random();
      this.cullOffscreen = true;
   }

   public static MapRenderer getInstance() {
      if(instance == null) {
         instance = new MapRenderer();
      }

      return instance;
   }

   public final int getTilePixelWidth() {
      return this.tilePixelWidth;
   }

   public final int getTilePixelHeight() {
      return this.tilePixelHeight;
   }

   public final int getMapColumns() {
      return this.mapColumns;
   }

   public final int getMapRows() {
      return this.mapRows;
   }

   public final int getPixelHeight() {
      return this.pixelHeight;
   }

   public final int getPixelWidth() {
      return this.pixelWidth;
   }

   /**
    * Only shows while blanked: the next blanked paint fills white, then falls back to black.
    * setBlanked resets the colour, so call this after setBlanked(true).
    */
   public final void setFlashWhite() {
      this.fillColor = 16777215;
   }

   public final void setBlanked(boolean blanked) {
      this.blanked = blanked;
      this.fillColor = 0;
   }

   /**
    * The background goes down first and the sprites on top; the camera position is subtracted
    * everywhere so world pixels become screen pixels.
    */
   public final void paint(Graphics g) {
      if(this.blanked) {
         Camera camera = Camera.getInstance();
         g.setClip(0, 0, camera.getWidth(), camera.getHeight());
         g.setColor(this.fillColor);
         g.fillRect(0, 0, camera.getWidth(), camera.getHeight());
         // A non-black fill is shown for one paint only.
         if(this.fillColor != 0 && this.fillColor != 0) {
            this.fillColor = 0;
         }
      } else {
         Camera camera = Camera.getInstance();
         // Tile under the camera's top-left corner; negative camera positions clamp to tile 0.
         int startColumn = camera.getX() / this.map.getTilePixelWidth();
         int startRow = camera.getY() / this.map.getTilePixelHeight();
         if(startColumn < 0) {
            startColumn = 0;
         }

         if(startRow < 0) {
            startRow = 0;
         }

         // Without a buffer, the visible tiles are drawn straight onto g each frame.
         if(this.buffer == null) {
            g.setClip(0, 0, camera.getWidth(), camera.getHeight());
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, camera.getWidth(), camera.getHeight());
            if(this.layered) {
               for(int layer = 0; layer < this.map.getLayerCount(); ++layer) {
                  // each layer scrolls horizontally by its own percentage of the camera position
                  int layerX = camera.getX() * this.layerOffsets[layer] / 100;
                  int layerY = camera.getY();
                  int firstColumn = layerX / this.map.getTilePixelWidth();
                  int firstRow = layerY / this.map.getTilePixelHeight();
                  // Two extra tiles cover the partly visible tiles at both edges; a 176-pixel view
                  // with 16-pixel tiles gives 11 + 2 = 13 columns.
                  int visibleColumns = camera.getWidth() / this.map.getTilePixelWidth() + 2;
                  int visibleRows = camera.getHeight() / this.map.getTilePixelHeight() + 2;
                  if(firstColumn < 0) {
                     firstColumn = 0;
                  }

                  if(firstRow < 0) {
                     firstRow = 0;
                  }

                  // Drawing stops at the map size times its repeat count; drawLayer receives the
                  // raw column and row.
                  for(int row = firstRow; row < firstRow + visibleRows && row < this.map.getHeight() * this.verticalRepeat; ++row) {
                     for(int column = firstColumn; column < firstColumn + visibleColumns && column < this.map.getWidth() * this.horizontalRepeat; ++column) {
                        this.map.drawLayer(g, column * this.map.getTilePixelWidth() - layerX, row * this.map.getTilePixelHeight() - layerY, layer, column, row);
                     }
                  }
               }
            } else {
               // One past the last tile that the view's right edge touches. With camera x 40,
               // width 176 and 16-pixel tiles, start is 2 and end is 216 / 16 + 1 = 14, so columns
               // 2 to 13 are drawn.
               int endColumn = (camera.getX() + camera.getWidth()) / this.map.getTilePixelWidth() + 1;
               int endRow = (camera.getY() + camera.getHeight()) / this.map.getTilePixelHeight() + 1;

               for(int row = startRow; row < endRow && row < this.map.getHeight() * this.verticalRepeat; ++row) {
                  for(int column = startColumn; column < endColumn && column < this.map.getWidth() * this.horizontalRepeat; ++column) {
                     this.map.draw(g, column * this.map.getTilePixelWidth() - camera.getX(), row * this.map.getTilePixelHeight() - camera.getY(), column, row);
                  }
               }
            }
         } else {
            // Both ring heads at -1 mean the buffer has not been filled since load, so it is
            // filled from the current start tile.
            if(this.columnTiles[this.offsetColumn] == -1 && this.rowTiles[this.offsetRow] == -1) {
               this.initBuffer(startColumn, startRow);
            } else if(this.columnTiles[this.offsetColumn] != startColumn || this.rowTiles[this.offsetRow] != startRow) {
               // the buffer is a ring of tiles; while the new view overlaps it, only the tiles that came into view are redrawn
               if(this.columnTiles[this.offsetColumn] + this.columnTiles.length - 1 >= startColumn && startColumn + this.columnTiles.length - 1 >= this.columnTiles[this.offsetColumn] && this.rowTiles[this.offsetRow] + this.rowTiles.length - 1 >= startRow && startRow + this.rowTiles.length - 1 >= this.rowTiles[this.offsetRow]) {
                  int targetOffset;
                  int nextTile;
                  // Scrolling right: starting at the head, each slot takes the next column past
                  // the ring's right end until the head reaches the slot that holds startColumn.
                  // With 13 slots, head 0 holding columns 0 to 12 and startColumn 2: the target is
                  // 2, nextTile is 12 + 1 = 13, slots 0 and 1 get 13 and 14, and the head stops on
                  // slot 2, which holds 2.
                  if(startColumn > this.columnTiles[this.offsetColumn]) {
                     targetOffset = (this.offsetColumn + (startColumn - this.columnTiles[this.offsetColumn])) % this.columnTiles.length;
                     if(this.offsetColumn > 0) {
                        // The slot just before the head holds the rightmost column, so the new
                        // columns continue from it.
                        nextTile = this.columnTiles[this.offsetColumn - 1] + 1;
                     } else {
                        nextTile = this.columnTiles[this.columnTiles.length - 1] + 1;
                     }

                     for(int column = nextTile; this.offsetColumn != targetOffset; ++column) {
                        for(int row = 0; row < this.rowTiles.length; ++row) {
                           this.drawTile(this.offsetColumn, row, column, this.rowTiles[row]);
                        }

                        this.columnTiles[this.offsetColumn] = column;
                        ++this.offsetColumn;
                        this.offsetColumn %= this.columnTiles.length;
                     }
                  } else if(startColumn < this.columnTiles[this.offsetColumn]) {
                     // Scrolling left: the target is the head moved back by the distance, wrapped
                     // below 0, and each slot the head steps onto is redrawn with the next column
                     // to the left.
                     if(this.offsetColumn - (this.columnTiles[this.offsetColumn] - startColumn) < 0) {
                        targetOffset = this.columnTiles.length + (this.offsetColumn - (this.columnTiles[this.offsetColumn] - startColumn));
                     } else {
                        targetOffset = this.offsetColumn - (this.columnTiles[this.offsetColumn] - startColumn);
                     }

                     for(int column = this.columnTiles[this.offsetColumn] - 1; this.offsetColumn != targetOffset; --column) {
                        // The head moves before drawing, because the slot to fill is the one just
                        // left of the current head.
                        --this.offsetColumn;
                        if(this.offsetColumn < 0) {
                           this.offsetColumn += this.columnTiles.length;
                        }

                        for(int row = 0; row < this.rowTiles.length; ++row) {
                           this.drawTile(this.offsetColumn, row, column, this.rowTiles[row]);
                        }

                        this.columnTiles[this.offsetColumn] = column;
                     }
                  }

                  // Rows come after columns, so new rows are drawn across the column numbers just
                  // updated and the corner tiles are right after a diagonal move.
                  if(startRow > this.rowTiles[this.offsetRow]) {
                     targetOffset = (this.offsetRow + (startRow - this.rowTiles[this.offsetRow])) % this.rowTiles.length;
                     if(this.offsetRow > 0) {
                        nextTile = this.rowTiles[this.offsetRow - 1] + 1;
                     } else {
                        nextTile = this.rowTiles[this.rowTiles.length - 1] + 1;
                     }

                     for(int row = nextTile; this.offsetRow != targetOffset; ++row) {
                        for(int column = 0; column < this.columnTiles.length; ++column) {
                           this.drawTile(column, this.offsetRow, this.columnTiles[column], row);
                        }

                        this.rowTiles[this.offsetRow] = row;
                        ++this.offsetRow;
                        this.offsetRow %= this.rowTiles.length;
                     }
                  } else if(startRow < this.rowTiles[this.offsetRow]) {
                     // Mirrors the leftward column case for upward scrolling.
                     if(this.offsetRow - (this.rowTiles[this.offsetRow] - startRow) < 0) {
                        targetOffset = this.rowTiles.length + (this.offsetRow - (this.rowTiles[this.offsetRow] - startRow));
                     } else {
                        targetOffset = this.offsetRow - (this.rowTiles[this.offsetRow] - startRow);
                     }

                     for(int row = this.rowTiles[this.offsetRow] - 1; this.offsetRow != targetOffset; --row) {
                        --this.offsetRow;
                        if(this.offsetRow < 0) {
                           this.offsetRow += this.rowTiles.length;
                        }

                        for(int column = 0; column < this.columnTiles.length; ++column) {
                           this.drawTile(column, this.offsetRow, this.columnTiles[column], row);
                        }

                        this.rowTiles[this.offsetRow] = row;
                     }
                  }
               } else {
                  // The new view shares no tiles with the ring, for example after a jump wider
                  // than the buffer, so the whole buffer is redrawn.
                  this.initBuffer(startColumn, startRow);
               }
            }

            int cameraX = camera.getX();
            int cameraY = camera.getY();
            Camera screen = Camera.getInstance();
            g.setClip(0, 0, screen.getWidth(), screen.getHeight());
            // the ring buffer wraps, so it is drawn in up to four pieces
            if(this.offsetColumn == 0 && this.offsetRow == 0) {
               // Anchor 20 is Graphics.TOP | Graphics.LEFT. With both heads at slot 0 the buffer
               // is in order, so one copy placed at the start tile is enough.
               g.drawImage(this.buffer, startColumn * this.map.getTilePixelWidth() - cameraX, startRow * this.map.getTilePixelHeight() - cameraY, 20);
            } else if(this.offsetColumn != 0 && this.offsetRow != 0) {
               // Slot 0 lands offsetColumn tiles left of startColumn, and the copy shifted by the
               // ring width puts the wrapped slots after the last one; the clip trims both to the
               // screen. With head 2, 13 slots and start 2, the first copy puts slots 0 and 1 at
               // off-screen columns 0 and 1, and the second puts them at columns 13 and 14.
               g.drawImage(this.buffer, (startColumn - this.offsetColumn) * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow) * this.map.getTilePixelHeight() - cameraY, 20);
               g.drawImage(this.buffer, (startColumn - this.offsetColumn + this.columnTiles.length) * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow) * this.map.getTilePixelHeight() - cameraY, 20);
               g.drawImage(this.buffer, (startColumn - this.offsetColumn) * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow + this.rowTiles.length) * this.map.getTilePixelHeight() - cameraY, 20);
               g.drawImage(this.buffer, (startColumn - this.offsetColumn + this.columnTiles.length) * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow + this.rowTiles.length) * this.map.getTilePixelHeight() - cameraY, 20);
            } else if(this.offsetColumn != 0 && this.offsetRow == 0) {
               g.drawImage(this.buffer, (startColumn - this.offsetColumn) * this.map.getTilePixelWidth() - cameraX, startRow * this.map.getTilePixelHeight() - cameraY, 20);
               g.drawImage(this.buffer, (startColumn - this.offsetColumn + this.columnTiles.length) * this.map.getTilePixelWidth() - cameraX, startRow * this.map.getTilePixelHeight() - cameraY, 20);
            } else if(this.offsetColumn == 0 && this.offsetRow != 0) {
               g.drawImage(this.buffer, startColumn * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow) * this.map.getTilePixelHeight() - cameraY, 20);
               g.drawImage(this.buffer, startColumn * this.map.getTilePixelWidth() - cameraX, (startRow - this.offsetRow + this.rowTiles.length) * this.map.getTilePixelHeight() - cameraY, 20);
            }
         }
      }

      Camera camera;
      // Camera centre in world pixels, for the overlap test below.
      int halfScreenX = (camera = Camera.getInstance()).getWidth() / 2;
      int halfScreenY = camera.getHeight() / 2;
      int centerX = camera.getX() + halfScreenX;
      int centerY = camera.getY() + halfScreenY;
      this.visibleSprites.removeAllElements();

      int i;
      for(i = 0; i < this.sprites.size(); ++i) {
         // While blanked, AnimatedActor sprites, which include the objects added by load, are left
         // out; other sprites still draw over the fill.
         Entity sprite = (Entity)this.sprites.elementAt(i);
         // A sprite is kept when culling is off, or when its box overlaps the view on both axes.
         // Overlap means the centre distance is less than the sum of the half-sizes. Its centre is
         // shifted by getBoundsLeft() and getBoundsTop(). Half-screen 88 and width 16 keep it while
         // the x distance is under 96.
         if((!this.blanked || !(sprite instanceof AnimatedActor)) && (!this.cullOffscreen || Math.abs(sprite.getX() + sprite.getBoundsLeft() + sprite.getWidth() / 2 - centerX) < sprite.getWidth() / 2 + halfScreenX && Math.abs(sprite.getY() + sprite.getBoundsTop() + sprite.getHeight() / 2 - centerY) < sprite.getHeight() / 2 + halfScreenY)) {
            this.visibleSprites.addElement(sprite);
         }
      }

      if(!this.visibleSprites.isEmpty()) {
         // Sprites higher on the map draw first, so those lower down appear in front.
         this.sortSprites(this.visibleSprites, 0, this.visibleSprites.size() - 1);
      }

      for(i = 0; i < this.visibleSprites.size(); ++i) {
         Entity sprite;
         (sprite = (Entity)this.visibleSprites.elementAt(i)).draw(g, sprite.getX() - camera.getX(), sprite.getY() - camera.getY());
      }

   }

   /**
    * Returns false while no map is loaded, for example after reset.
    */
   public final boolean isPassable(int column, int row) {
      return this.map == null?false:this.map.isPassable(column, row);
   }

   /**
    * The reads must stay in this order because they follow the stream layout. An exception is
    * only printed, which can leave some fields from the new map and some from the old.
    */
   public final void load(BitReader reader, SpriteManager spriteManager, boolean flag) {
      // This local is set true and never changed, so the buffer branch below is the one taken.
      boolean useScreenBuffer = true;
      // A new map starts with the camera at its top-left corner, with layered drawing and no
      // repeat.
      Camera.getInstance().setX(0);
      Camera.getInstance().setY(0);
      this.layered = true;
      this.horizontalRepeat = 1;
      this.verticalRepeat = 1;

      try {
         // Header: tilePixelWidth, tilePixelHeight, layer width, layer height, each read with readSigned12.
         this.tilePixelWidth = reader.readSigned12();
         this.tilePixelHeight = reader.readSigned12();
         short layerWidth = reader.readSigned12();
         short layerHeight = reader.readSigned12();
         this.mapColumns = layerWidth;
         this.mapRows = layerHeight;
         // Map size in pixels; 40 columns of 16 pixels give 640.
         this.pixelWidth = this.mapColumns * this.tilePixelWidth;
         this.pixelHeight = this.mapRows * this.tilePixelHeight;
         byte tileCount;
         // The count is a signed byte, so a value above 127 reads as negative and the allocation
         // throws, which ends the load in the catch below.
         boolean[] tileFlags = new boolean[tileCount = reader.readByte()];
         short[] tileIds = new short[tileCount];
         byte[] tileParams = new byte[tileCount];

         // Each tile definition is a flag, an id and a parameter byte, in that order.
         for(int i = 0; i < tileCount; ++i) {
            tileFlags[i] = reader.readBoolean();
            tileIds[i] = reader.readSigned12();
            tileParams[i] = reader.readByte();
         }

         short pictureCount = reader.readSigned12();
         short[] pictureIds = new short[pictureCount];
         byte[] pictureParams = new byte[pictureCount];

         for(int i = 0; i < pictureCount; ++i) {
            pictureIds[i] = reader.readSigned12();
            pictureParams[i] = reader.readByte();
            // spriteManager may be null, in which case pictures and frames are read but not
            // requested.
            if(spriteManager != null) {
               spriteManager.requestPicture(pictureIds[i]);
            }
         }

         short actorCount = reader.readSigned12();
         int[] actorIds = new int[actorCount];

         for(int i = 0; i < actorCount; ++i) {
            actorIds[i] = reader.readInt();
            if(spriteManager != null) {
               spriteManager.requestActorFrame(actorIds[i], null);
            }
         }

         byte layerCount = reader.readByte();
         // one of the layers holds objects instead of tiles
         byte[][][] tileLayers = new byte[layerCount - 1][layerHeight][layerWidth];
         int tileLayer = 0;

         // A layer whose leading flag is true is an object layer. tileLayers has room for only
         // layerCount - 1 tile layers, so a stream with no object layer overruns it on its last
         // tile layer and the load ends in the catch.
         for(int layer = 0; layer < layerCount; ++layer) {
            if(reader.readBoolean()) {
               short objectCount = reader.readSigned12();

               for(int i = 0; i < objectCount; ++i) {
                  short objectColumn = reader.readSigned12();
                  short objectRow = reader.readSigned12();
                  int animId = reader.readInt();
                  if(spriteManager != null) {
                     spriteManager.requestAnimFrame(animId, null);
                  }

                  // With zoom 1 the shift is 0, so x is objectColumn times tilePixelWidth.
                  int x = objectColumn * (this.tilePixelWidth >> this.zoom - 1);
                  int y = objectRow * (this.tilePixelHeight >> this.zoom - 1);
                  this.addSprite(new AnimatedActor(x, y, animId));
               }
            } else {
               // Cells are read column by column but stored as [row][column]; a cell whose flag is
               // false is stored as -1, meaning no tile.
               for(int column = 0; column < layerWidth; ++column) {
                  for(int row = 0; row < layerHeight; ++row) {
                     if(reader.readBoolean()) {
                        tileLayers[tileLayer][row][column] = reader.readByte();
                     } else {
                        tileLayers[tileLayer][row][column] = -1;
                     }
                  }
               }

               ++tileLayer;
            }
         }

         // Passability is read row by row, one boolean per cell.
         boolean[][] passable = new boolean[layerHeight * this.zoom][layerWidth * this.zoom];

         for(int row = 0; row < passable.length; ++row) {
            for(int column = 0; column < passable[row].length; ++column) {
               passable[row][column] = reader.readBoolean();
            }
         }

         TileLayer newMap = new TileLayer(this.tilePixelWidth, this.tilePixelHeight, layerWidth, layerHeight, tileFlags, tileParams, tileIds, tileLayers, pictureIds, pictureParams, actorIds, passable);
         if(useScreenBuffer) {
            Camera camera = Camera.getInstance();
            this.map = newMap;
            // The two extra tiles on each axis let the ring hold every partly visible tile; a 176
            // by 208 view with 16-pixel tiles gives 13 by 15 slots.
            int bufferColumns = camera.getWidth() / this.map.getTilePixelWidth() + 2;
            int bufferRows = camera.getHeight() / this.map.getTilePixelHeight() + 2;
            System.out.println(new StringBuffer().append("screenBufferWidth:").append(bufferColumns).toString());
            System.out.println(new StringBuffer().append("screenBufferHeight:").append(bufferRows).toString());
            // An image left from an earlier load is reused at its earlier size; reset drops it.
            if(this.buffer == null) {
               this.buffer = Image.createImage(bufferColumns * this.map.getTilePixelWidth(), bufferRows * this.map.getTilePixelHeight());
            }

            this.bufferGraphics = this.buffer.getGraphics();
            this.columnTiles = new int[bufferColumns];
            this.rowTiles = new int[bufferRows];
            this.offsetColumn = 0;
            this.offsetRow = 0;

            // Setting every slot to -1 makes the next paint fill the whole buffer.
            for(int i = 0; i < this.columnTiles.length; ++i) {
               this.columnTiles[i] = -1;
            }

            for(int i = 0; i < this.rowTiles.length; ++i) {
               this.rowTiles[i] = -1;
            }
         } else {
            this.map = newMap;
         }

         // At 100 percent, each layer scrolls exactly with the camera on the layered path.
         this.layerOffsets = new int[newMap.getLayerCount()];

         for(int i = 0; i < this.layerOffsets.length; ++i) {
            this.layerOffsets[i] = 100;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Drops the map, the buffer and every sprite, and restarts draw-order numbering; paint cannot
    * draw a map again until the next load.
    */
   public final void reset() {
      this.map = null;
      this.columnTiles = null;
      this.rowTiles = null;
      SpriteManager.getInstance();
      this.bufferGraphics = null;
      this.buffer = null;
      this.sprites.removeAllElements();
      this.visibleSprites.removeAllElements();
      this.spriteCounter = 0;
   }

   /**
    * Draws map tile (column, row) into buffer slot (bufferColumn, bufferRow). Tiles outside the
    * map, including the -1 of an unfilled slot, are not drawn.
    */
   private void drawTile(int bufferColumn, int bufferRow, int column, int row) {
      if(column < this.map.getWidth() && row < this.map.getHeight() && column >= 0 && row >= 0) {
         this.map.draw(this.bufferGraphics, bufferColumn * this.map.getTilePixelWidth(), bufferRow * this.map.getTilePixelHeight(), column, row);
      }

   }

   /**
    * Resets both heads to slot 0 and refills the ring from (column, row) onward. Slots that would
    * fall past the map's right or bottom edge are neither reassigned nor drawn.
    */
   private void initBuffer(int column, int row) {
      System.out.println(new StringBuffer().append("init buffer from ").append(column).append(",").append(row).toString());
      this.offsetColumn = 0;
      this.offsetRow = 0;

      int i;
      for(i = 0; i < this.columnTiles.length && column + i < this.map.getWidth(); ++i) {
         this.columnTiles[i] = column + i;
      }

      for(i = 0; i < this.rowTiles.length && row + i < this.map.getHeight(); ++i) {
         this.rowTiles[i] = row + i;
      }

      for(i = 0; i < this.columnTiles.length && column + i < this.map.getWidth(); ++i) {
         for(int j = 0; j < this.rowTiles.length && row + j < this.map.getHeight(); ++j) {
            this.drawTile(i, j, this.columnTiles[i], this.rowTiles[j]);
         }
      }

   }

   /**
    * A sprite already in the list is ignored. Layer 0 counts as unassigned and gets the next
    * counter value, so sprites numbered here draw in the order they were added when their y is
    * equal.
    */
   public final void addSprite(Entity sprite) {
      if(!this.sprites.contains(sprite)) {
         this.sprites.addElement(sprite);
         if(sprite.getLayer() == 0) {
            sprite.setLayer(this.spriteCounter++);
         }

      }
   }

   public final void removeSprite(Entity sprite) {
      this.sprites.removeElement(sprite);
   }

   // quicksort with a random pivot, ordered by y and then by layer
   private void sortSprites(Vector list, int low, int high) {
      if(high > low) {
         // The unsigned shift makes the random value non-negative, so the pivot index falls within
         // low to high.
         int pivotIndex = low + (random.nextInt() >>> 1) % (high - low + 1);
         Entity pivot = (Entity)list.elementAt(pivotIndex);
         swap(list, pivotIndex, high);
         // Elements before store compare below the pivot; after the loop the pivot moves from high
         // into store, its final place.
         int store = low;

         for(int i = low; i < high; ++i) {
            Entity current;
            // An element with the same y and layer as the pivot stays on its right.
            if((current = (Entity)list.elementAt(i)).getY() < pivot.getY() || current.getY() == pivot.getY() && current.getLayer() < pivot.getLayer()) {
               swap(list, i, store++);
            }
         }

         swap(list, store, high);
         sortSprites(list, low, store - 1);
         sortSprites(list, store + 1, high);
      }

   }

   private static void swap(Vector list, int first, int second) {
      Object temp = list.elementAt(first);
      list.setElementAt(list.elementAt(second), first);
      list.setElementAt(temp, second);
   }
}
