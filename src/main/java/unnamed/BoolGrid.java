/*
 * Reads a jagged boolean grid from a BitReader: a row-count byte, then per row a length byte and
 * that many booleans; getCells returns the array itself.
 */
package unnamed;

public final class BoolGrid {
   private boolean[][] cells;

   public BoolGrid(BitReader reader) {
      cells = new boolean[reader.readByte()][];

      for (int row = 0; row < cells.length; ++row) {
         cells[row] = new boolean[reader.readByte()];

         for (int col = 0; col < cells[row].length; ++col) {
            cells[row][col] = reader.readBoolean();
         }
      }

   }

   public final boolean[][] getCells() {
      return cells;
   }
}
