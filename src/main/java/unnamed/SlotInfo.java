/*
 * Holds a cell's row, column, offset and slot, plus a derived index that stays -1 until
 * computeIndex runs.
 */
package unnamed;

public final class SlotInfo {
    public int index = -1;
    public final int offset;
    public final int row;
    public final int column;
    public final int slot;

    public SlotInfo(int row, int column, int offset, int slot) {
        this.row = row;
        this.column = column;
        this.offset = offset;
        this.slot = slot;
    }

    public final boolean matchesOffset(int value) {
        if (value != -1) {
            // For value 7, expected is 7 % 3 * 3 = 3, so only offset 3 matches; -1 never matches.
            int expected = value % 3 * 3;
            if (this.offset == expected) {
                return true;
            }
        }
        return false;
    }

    public final void computeIndex() {
        // Offset 6 and slot 65 give 6/3 + (65/30)*3 = 2 + 6 = 8.
        this.index = (this.offset / 3) + ((this.slot / 30) * 3);
    }

    @Override
    public final String toString() {
        return this.index + "|" + this.slot;
    }
}
