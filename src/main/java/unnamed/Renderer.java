package unnamed;

/**
 * Debug output target of the sprite loaders; SpriteManager.getRenderer gives none.
 */
public final class Renderer {
}
