/*
 * A styled item that adds a text value, read from layout attributes, to its base class's equality
 * and hashing.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class StyledTextItem extends StyledBaseItem {
    public String text;

    @Override
    public final boolean equals(Object obj) {
        // Equal only when the base class reports equality and the texts match through
        // EqualityUtils.areEqual.
        if (obj == null || !(obj instanceof StyledTextItem) || !super.equals(obj)) {
            return false;
        }
        StyledTextItem styledTextItem = (StyledTextItem) obj;
        return EqualityUtils.areEqual(this.text, styledTextItem.text);
    }

    @Override
    public final int hashCode() {
        // Combines the base hash with the text's, using 0 for null text, so equal items hash
        // alike.
        int iHashCode = super.hashCode() * 31;
        String str = this.text;
        return iHashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        super.readAttributes(context, attributeSet);
        TypedArray typedArrayObtainAttributes = context.getResources().obtainAttributes(attributeSet, TextItemAttributeIds.attrs);
        String string = typedArrayObtainAttributes.getString(0);
        // The text is replaced only when the attribute is present, so a value set earlier survives
        // layouts that omit it.
        if (string != null) {
            this.text = string;
        }
        typedArrayObtainAttributes.recycle();
    }

    public StyledTextItem(DestinationNavigator navigator) {
        super(navigator);
    }
}
