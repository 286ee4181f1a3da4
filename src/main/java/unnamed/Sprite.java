package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Handle to a SpriteManager sprite resource whose metrics are fetched
 * lazily on the first query.
 */
public final class Sprite {
  /**
   * Metrics and drawing both go through the SpriteManager by resourceId. This class holds no
   * image data itself.
   */
  private int resourceId;
  private int width;
  private int height;
  private int offsetY;
  private int offsetX;
  private boolean loaded = false;

  /**
   * @param resourceId the SpriteManager ID for this sprite
   */
  public Sprite(int resourceId) {
    this.resourceId = resourceId;
  }

  /**
   * Requests the underlying resource.
   */
  public final void load() {
    // Only requests the resource. Metrics are fetched separately on the first getter call.
    SpriteManager.getInstance().requestActorFrame(this.resourceId, null);
  }

  /**
   * Fetches the four metrics from the SpriteManager. Called on the first
   * metric query.
   */
  private void loadMetrics() {
    // All four metrics are fetched together and cached. Once loaded is set they are never
    // refreshed, so a query made before the resource is ready keeps those values.
    this.width = SpriteManager.getInstance().getActorTotalWidth(this.resourceId);
    this.height = SpriteManager.getInstance().getActorTotalHeight(this.resourceId);
    this.offsetX = SpriteManager.getInstance().getActorMinX(this.resourceId);
    this.offsetY = SpriteManager.getInstance().getActorMinY(this.resourceId);
    this.loaded = true;
  }

  /**
   * Draws the sprite at (x, y).
   *
   * @param g      target graphics
   * @param x      destination x
   * @param y      destination y
   * @param anchor anchor value passed through to the SpriteManager
   */
  public final void draw(Graphics g, int x, int y, int anchor) {
    SpriteManager.getInstance().drawActor(g, this.resourceId, x, y, anchor);
  }

  /**
   * Draws through drawActorWithTransform; regionIndex is not passed on,
   * 0 is sent in its place.
   */
  public final void drawRegion(Graphics g, int x, int y, int regionIndex, int srcX, int srcY, int srcWidth, int srcHeight) {
    SpriteManager.getInstance().drawActorWithTransform(g, this.resourceId, x, y, 0, srcX, srcY, srcWidth, srcHeight);
  }

  /**
   * @return width of the bound sprite resource
   */
  public final int getWidth() {
    // The first call to any metric getter triggers loadMetrics, which fills all four fields.
    if (!this.loaded) {
      loadMetrics();
    }
    return this.width;
  }

  /**
   * @return height of the bound sprite resource
   */
  public final int getHeight() {
    if (!this.loaded) {
      loadMetrics();
    }
    return this.height;
  }

  /**
   * @return horizontal offset of the bound sprite resource
   */
  public final int getOffsetX() {
    if (!this.loaded) {
      loadMetrics();
    }
    return this.offsetX;
  }

  /**
   * @return vertical offset of the bound sprite resource
   */
  public final int getOffsetY() {
    if (!this.loaded) {
      loadMetrics();
    }
    return this.offsetY;
  }
}
