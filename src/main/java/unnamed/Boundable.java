package unnamed;

/** An element with a size that can tell whether a point lies inside it. */
public interface Boundable {
	
	public int getWidth();

	public int getHeight();
	
	/**
	 * Whether edge points count as inside is left to each implementer.
	 */
	public boolean contains(int x, int y);
	
}
