/*
 * Finds a path between two grid cells using moves left, right, up and down. The cell with the
 * lowest score is expanded next, and each neighbor keeps a back link to the cell it came from. The
 * open and closed Vectors are static and are emptied before either return, so calls must not
 * overlap. The result runs from the first step after the start to the target, or is null when the
 * target is unreachable.
 */
package unnamed;

import java.util.Vector;

public final class PathFinder {
    /**
     * Cells waiting to be expanded; the list is shared by every call to findPath.
     */
    private static Vector openList = new Vector();
    /**
     * Cells already expanded; after a success the list is reused to collect the path back from the
     * target.
     */
    private static Vector closedList = new Vector();

    // Grid search; each cell is scored by its Manhattan distance to the start plus to the target.
    public static GridCell[] findPath(Boundable grid, int startX, int startY, int endX, int endY) {
        GridCell startNode;
        (startNode = new GridCell(startX, startY)).setValue(Math.abs(startNode.getX() - startX) + Math.abs(startNode.getY() - startY) + Math.abs(startNode.getX() - endX) + Math.abs(startNode.getY() - endY));
        openList.addElement(startNode);
        GridCell found = null;
        // Width and height bound the right and lower neighbors; the left and upper neighbors are
        // checked against 0 instead.
        int width = grid.getWidth();
        int height = grid.getHeight();

        boolean notFound = true;
        // The loop ends when the target is picked or the open list runs dry; if the target is
        // never reached, found stays null.
        while(!openList.isEmpty() && notFound) {
            GridCell node = null;
            // A linear scan picks the lowest score; on a tie the earlier-added cell wins, because
            // only a strictly smaller score replaces the pick.
            for (int index = 0; index < openList.size(); ++index) {
                GridCell candidate = (GridCell)openList.elementAt(index);
                if (node == null || node.getValue() > candidate.getValue()) {
                    node = candidate;
                }
            }
            openList.removeElement(node);
            GridCell current = node;
            // The target is recognised when it is picked, not when it is generated; continue skips
            // the closed-list add, and notFound ends the loop.
            if (node.getX() == endX && node.getY() == endY) {
                notFound = false;
                found = current;
                continue;
            }
            // Left neighbor; the bounds test runs before grid.contains is asked. The same block
            // repeats for the right, up and down neighbors.
            if (current.getX() - 1 >= 0 && grid.contains(current.getX() - 1, current.getY())) {
                GridCell neighbor = new GridCell(current.getX() - 1, current.getY());
                // With start (0,0) and target (3,0), a neighbor at (1,0) scores 1+0+2+0=3 and one
                // at (1,1) scores 1+1+2+1=5, so cells on the straight line are picked first.
                neighbor.setValue(Math.abs(neighbor.getX() - startX) + Math.abs(neighbor.getY() - startY) + Math.abs(neighbor.getX() - endX) + Math.abs(neighbor.getY() - endY));
                // The back link is what lets the path be rebuilt from the target.
                neighbor.setNext(current);
                GridCell closedNode = findNode(neighbor.getX(), neighbor.getY(), closedList);
                GridCell openNode = findNode(neighbor.getX(), neighbor.getY(), openList);
                // An unexpanded cell is queued, or it replaces a queued copy only when strictly
                // cheaper. The score depends only on position, so a repeated cell always scores
                // the same, and the first copy and its back link are kept.
                if (closedNode == null) {
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                } else if (closedNode.getValue() > neighbor.getValue()) {
                    closedList.removeElement(closedNode);
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                }
            }
            if (current.getX() + 1 < width && grid.contains(current.getX() + 1, current.getY())) {
                GridCell neighbor = new GridCell(current.getX() + 1, current.getY());
                neighbor.setValue(Math.abs(neighbor.getX() - startX) + Math.abs(neighbor.getY() - startY) + Math.abs(neighbor.getX() - endX) + Math.abs(neighbor.getY() - endY));
                neighbor.setNext(current);
                GridCell closedNode = findNode(neighbor.getX(), neighbor.getY(), closedList);
                GridCell openNode = findNode(neighbor.getX(), neighbor.getY(), openList);
                if (closedNode == null) {
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                } else if (closedNode.getValue() > neighbor.getValue()) {
                    closedList.removeElement(closedNode);
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                }
            }
            if (current.getY() - 1 >= 0 && grid.contains(current.getX(), current.getY() - 1)) {
                GridCell neighbor = new GridCell(current.getX(), current.getY() - 1);
                neighbor.setValue(Math.abs(neighbor.getX() - startX) + Math.abs(neighbor.getY() - startY) + Math.abs(neighbor.getX() - endX) + Math.abs(neighbor.getY() - endY));
                neighbor.setNext(current);
                GridCell closedNode = findNode(neighbor.getX(), neighbor.getY(), closedList);
                GridCell openNode = findNode(neighbor.getX(), neighbor.getY(), openList);
                if (closedNode == null) {
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                } else if (closedNode.getValue() > neighbor.getValue()) {
                    closedList.removeElement(closedNode);
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                }
            }
            if (current.getY() + 1 < height && grid.contains(current.getX(), current.getY() + 1)) {
                GridCell neighbor = new GridCell(current.getX(), current.getY() + 1);
                neighbor.setValue(Math.abs(neighbor.getX() - startX) + Math.abs(neighbor.getY() - startY) + Math.abs(neighbor.getX() - endX) + Math.abs(neighbor.getY() - endY));
                neighbor.setNext(current);
                GridCell closedNode = findNode(neighbor.getX(), neighbor.getY(), closedList);
                GridCell openNode = findNode(neighbor.getX(), neighbor.getY(), openList);
                if (closedNode == null) {
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                } else if (closedNode.getValue() > neighbor.getValue()) {
                    closedList.removeElement(closedNode);
                    if (openNode == null) {
                        openList.addElement(neighbor);
                    } else if (openNode.getValue() > neighbor.getValue()) {
                        openList.removeElement(openNode);
                        openList.addElement(neighbor);
                    }
                }
            }
            // Closing the expanded cell keeps later neighbors that point back to it from being
            // queued again.
            closedList.addElement(current);
        }

        if (found != null) {
            // The closed list is emptied and then refilled with cells from the target back along
            // the getNext links.
            closedList.removeAllElements();
            GridCell node = found;
            do {
                closedList.addElement(node);
            } while ((node = node.getNext()) != null && node != startNode);
            GridCell[] path = new GridCell[closedList.size()];

            // Reverses the collected order so the array runs from the start side to the target.
            for(int index = 0; index < path.length; ++index) {
                path[index] = (GridCell)closedList.elementAt(path.length - 1 - index);
            }

            openList.removeAllElements();
            closedList.removeAllElements();
            return path;
        } else {
            openList.removeAllElements();
            closedList.removeAllElements();
            // Null means no path; both lists are emptied first so the next call starts clean.
            return null;
        }
    }

    /**
     * Linear search by coordinates that returns the first match, or null.
     */
    private static GridCell findNode(int x, int y, Vector list) {
        for(int index = 0; index < list.size(); ++index) {
            GridCell cell;
            if ((cell = (GridCell)list.elementAt(index)).getX() == x && cell.getY() == y) {
                return cell;
            }
        }

        return null;
    }

}
