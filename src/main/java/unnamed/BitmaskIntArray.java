/*
 * Stores up to ten int values by position, with a bit mask recording which positions have been
 * set.
 */
package unnamed;

public final class BitmaskIntArray {
    public final int[] values = new int[10];
    public int mask;

    public final void setValue(int position, int value) {
        int length = this.values.length;
        // Positions outside 0 to 9 are ignored without touching the mask.
        if (position >= 0 && position < length) {
            this.mask = 1 << position | this.mask;
            this.values[position] = value;
        }

    }

    public final int getDefaultedValue() {
        // Bit 16 stands for position 4; if it was never set, 0xFFFF (65535) is returned instead.
        return (this.mask & 16) != 0 ? this.values[4] : '\uffff';
    }
}
