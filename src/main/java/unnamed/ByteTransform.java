package unnamed;

/**
 * A transform over a block of bytes; SpriteSheet passes picture bytes through it before decoding.
 */
public abstract class ByteTransform {
	public abstract byte[] transform(byte[] data);
}
