/*
 * Pairs a value with its index and passes the offset to PositionedItem.
 */
package unnamed;

public final class IndexedValue extends PositionedItem {
    public final int index;
    public final Object value;

    public IndexedValue(int index, int offset, Object value) {
        super(offset);
        this.value = value;
        this.index = index;
    }
}
