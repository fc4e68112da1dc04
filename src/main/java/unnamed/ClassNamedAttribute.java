/*
 * A BaseDestination that also carries a class name read from XML attributes during inflation. The
 * class name takes part in equals, hashCode and toString alongside the superclass state, so two
 * destinations that differ only in class name are unequal.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ClassNamedAttribute extends BaseDestination {
    public String className;
    
    public ClassNamedAttribute(DestinationNavigator navigator) {
        super(navigator);
    }
    
    @Override
    public final boolean equals(Object obj) {
        // Unequal when the other object is of another type, when the superclass comparison fails,
        // or when StringUtils3.areEqual finds different class names.
        if (obj == null || !(obj instanceof ClassNamedAttribute) || !super.equals(obj) || !StringUtils3.areEqual(this.className, ((ClassNamedAttribute) obj).className)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Combines with the usual multiplier 31; a null class name adds 0.
        int hashCode = super.hashCode() * 31;
        String str = this.className;
        return hashCode + (str == null ? 0 : str.hashCode());
    }
    
    @Override
    public final void onInflate(Context context, AttributeSet attributeSet) {
        super.onInflate(context, attributeSet);
        TypedArray obtainAttributes = context.getResources().obtainAttributes(attributeSet, StyleableAttrs.classNameAttrs);
        // Reads index 0 of StyleableAttrs.classNameAttrs. When the attribute is absent, any class
        // name set earlier is left unchanged.
        String string = obtainAttributes.getString(0);
        if (string != null) {
            this.className = string;
        }
        // Returns the TypedArray to the framework, so it must not be read after this.
        obtainAttributes.recycle();
    }
    
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(" class=");
        String str = this.className;
        if (str == null) {
            sb.append("null");
        } else {
            sb.append(str);
        }
        return sb.toString();
    }
}
