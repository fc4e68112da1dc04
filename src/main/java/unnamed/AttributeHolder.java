/*
 * Reads styled XML attributes into public fields that callers read directly afterwards. Only the
 * indices the attribute array actually carries are visited, so fields whose attributes are absent
 * keep their previous values.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AttributeHolder {
    public int styleFlags;

    public float ratio;

    public float offset;
    public int styleType;

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HOLDER_ATTRS);
        int count = a.getIndexCount();

        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);

            // Index 2 is not handled and is skipped.
            if (index == 1) {
                this.ratio = a.getFloat(index, this.ratio);
            } else if (index == 0) {
                this.styleType = a.getInt(index, this.styleType);
                // The raw int is used as an array index into StyleTypeTable.VALUES, so it must lie
                // within that table's bounds.
                this.styleType = StyleTypeTable.VALUES[this.styleType];
            } else if (index == 4) {
                this.styleFlags = a.getInt(index, this.styleFlags);
            } else if (index == 3) {
                this.offset = a.getFloat(index, this.offset);
            }
        }

        // The TypedArray must be recycled after the loop, once no more values are read from it.
        a.recycle();
    }
}
