/*
 * Checks PathFinder.findPath on small grids. A path lists the cells after the start up to the
 * target, goes round blocked cells, and comes back null when no route exists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PathFinderTest {

    /** A walkable grid drawn as rows of '.' (free) and '#' (blocked). */
    private static Boundable grid(final String[] rows) {
        return new Boundable() {
            public int getWidth() {
                return rows[0].length();
            }

            public int getHeight() {
                return rows.length;
            }

            public boolean contains(int x, int y) {
                // Cells are indexed rows[y].charAt(x), so x is the column.
                return rows[y].charAt(x) == '.';
            }
        };
    }

    @Test
    public void pathLeavesOutTheStartAndEndsAtTheTarget() {
        GridCell[] path = PathFinder.findPath(grid(new String[] {"..."}), 0, 0, 2, 0);
        assertEquals(2, path.length);
        assertEquals(1, path[0].getX());
        assertEquals(2, path[1].getX());
    }

    @Test
    public void pathGoesRoundAWall() {
        GridCell[] path = PathFinder.findPath(grid(new String[] {".#.", ".#.", "..."}), 0, 0, 2, 0);
        // Down the left column, along the bottom row and up the right: (0,1), (0,2), (1,2), (2,2),
        // (2,1), (2,0) makes six.
        assertEquals(6, path.length);
        GridCell last = path[path.length - 1];
        assertEquals(2, last.getX());
        assertEquals(0, last.getY());
        for (int i = 0; i < path.length; ++i) {
            assertEquals('.', new String[] {".#.", ".#.", "..."}[path[i].getY()].charAt(path[i].getX()));
        }
    }

    @Test
    public void unreachableTargetGivesNullAndLeavesTheSearchReusable() {
        assertNull(PathFinder.findPath(grid(new String[] {".#."}), 0, 0, 2, 0));
        // A search right after a failed one still finds its one-step path.
        assertEquals(1, PathFinder.findPath(grid(new String[] {".."}), 0, 0, 1, 0).length);
    }
}
