/*
 * Presents a range [from, to) of a parent ReadOnlyList without copying, translating each index by
 * offset. subList builds its view on the same parent with the offsets added, so views never chain:
 * a view with offset 2 and subList(1, 3) covers parent indexes 3 and 4.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList parent;
    public final int offset;
    public final int length;

    public SubListView(ReadOnlyList parent, int i, int i2) {
        super(0);
        this.parent = parent;
        this.offset = i;
        // The range is checked against the parent's size before length is stored.
        StringUtils3.checkRange(i, i2, parent.getSize());
        this.length = i2 - i;
    }

    @Override
    public final Object get(int i) {
        int length = this.length;
        if (i >= 0 && i < length) {
            return this.parent.get(this.offset + i);
        }
        MiscHelpers.indexFail(ColumnRegistry.concatWithInts(i, length, "index: ", ", size: "));
        return null;
    }

    @Override
    public final int getSize() {
        return this.length;
    }

    @Override
    public final List subList(int i, int i2) {
        StringUtils3.checkRange(i, i2, this.length);
        return new SubListView(this.parent, this.offset + i, this.offset + i2);
    }
}
