/*
 * Reads styled XML attributes into public fields. attrIndexMap turns each attribute's index within
 * StyleableAttrs.ATTRS into a property key, and a switch on that key stores the value. A field
 * keeps its current value when its attribute is absent. Two keys are read, but their values are
 * discarded.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class StyleAttributes {
    public String text;
    public int maxLines;
    public int gravity;
    public float textSize;
    public float spacing;
    public int padding;
    public int resourceId;
    public int columns;
    public float scale;
    /**
     * Maps each index to a key: index 0 maps to 6 (maxLines) and index 3 to 1 (textSize). An index
     * that is not listed returns 0 and falls into the ignored default branch.
     */
    public static final SparseIntArray attrIndexMap = new SparseIntArray();
    static {
        attrIndexMap.append(0, 6);
        attrIndexMap.append(4, 7);
        attrIndexMap.append(7, 9);
        attrIndexMap.append(1, 5);
        attrIndexMap.append(8, 8);
        attrIndexMap.append(6, 10);
        attrIndexMap.append(2, 4);
        attrIndexMap.append(9, 3);
        attrIndexMap.append(5, 2);
        attrIndexMap.append(3, 1);
    }

    public final void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray array = ctx.obtainStyledAttributes(attrs, StyleableAttrs.ATTRS);
        // getIndexCount covers only the attributes actually present, so the loop skips unset ones.
        int attrCount = array.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            final int attrIndex = array.getIndex(i);
            final int propKey = attrIndexMap.get(attrIndex);
            switch (propKey) {
                case 1:
                    textSize = array.getFloat(attrIndex, textSize);
                    break;
                case 2:
                    columns = array.getInt(attrIndex, columns);
                    break;
                case 3:
                    // Read but not kept: either a string or an index into the symbol table
                    final String groupSep;
                    int digitsPerGroup = 0;
                    // A non-string value is used as an index into RetinaSupportHack.SYMBOLS,
                    // defaulting to 0, and an index past the end of that array throws.
                    boolean isString = array.peekValue(attrIndex).type == TypedValue.TYPE_STRING;
                    if (isString) {
                        groupSep = array.getString(attrIndex);
                    } else {
                        int integer = array.getInteger(attrIndex, digitsPerGroup);
                        groupSep = RetinaSupportHack.SYMBOLS[integer];
                    }
                    break;
                case 4:
                    // Read and discarded.
                    int groupScale = array.getInt(attrIndex, 0);
                    break;
                case 5:
                    gravity = AttrReader.readInt(array, attrIndex, this.gravity);
                    break;
                case 6:
                    maxLines = array.getInteger(attrIndex, maxLines);
                    break;
                case 7:
                    scale = array.getFloat(attrIndex, scale);
                    break;
                case 8:
                    padding = array.getInteger(attrIndex, padding);
                    break;
                case 9:
                    spacing = array.getFloat(attrIndex, spacing);
                    break;
                case 10:
                    // A reference sets resourceId. A string sets text, and when the string has a
                    // "/" after its first character, resourceId is also read with -1 as the
                    // fallback. Any other type is read as an integer and the result is discarded,
                    // leaving resourceId unchanged.
                    TypedValue value = array.peekValue(attrIndex);
                    switch (value.type){
                        case TypedValue.TYPE_REFERENCE:
                            resourceId = array.getResourceId(attrIndex, -1);
                            break;
                        case TypedValue.TYPE_STRING:
                            text = array.getString(attrIndex);
                            if(text.indexOf("/") > 0) resourceId = array.getResourceId(attrIndex, -1);
                            break;
                        default:
                            array.getInteger(attrIndex, resourceId);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // The array goes back to the system pool and must not be touched afterwards.
        array.recycle();
    }
}
