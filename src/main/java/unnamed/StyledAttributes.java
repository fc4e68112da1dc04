/*
 * Wraps a TypedArray together with its Context to read colors, drawables and fonts, preferring a
 * referenced resource id and falling back to the TypedArray itself. The same class also acts as a
 * Lifecycle, where reset and setTheme clear or replace the stored values and then notify each
 * Callback in listeners. Both uses share the three Object fields, and listeners holds a callback
 * list in one and a cached TypedValue in the other. So an instance must stay in one use, or the
 * casts fail.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.ArrayList;

public final class StyledAttributes implements Lifecycle {
    public static StyledAttributes instance;
    public Object listeners;
    public Object context;
    public Object attributes;

    public StyledAttributes(Context context, TypedArray typedArray) {
        this.context = context;
        this.attributes = typedArray;
    }

    public static StyledAttributes obtain(Context context, AttributeSet attributeSet, int[] attrs) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attributeSet, attrs));
    }

    public static StyledAttributes obtainWithDefStyle(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr) {
        return new StyledAttributes(context, context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, 0));
    }

    @Override // unnamed.Lifecycle
    public void reset() {
        ArrayList arrayList = (ArrayList) this.listeners;
        // Context and attributes are cleared before any callback runs, so onCleared already sees
        // the empty state; listeners must already hold an ArrayList of Callback.
        this.attributes = null;
        this.context = null;
        for (int i = 0; i < arrayList.size(); i++) {
            ((Callback) arrayList.get(i)).onCleared();
        }
    }

    public ColorStateList getColorStateList(int index) {
        int resourceId;
        TypedArray typedArray = (TypedArray) this.attributes;
        // An id of 0 means the attribute holds no resource reference. In that case, or when the
        // lookup returns null, the TypedArray's own color list is used.
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            ColorStateList colorStateList = b21.getColorStateList((Context) this.context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(index);
    }

    public Drawable getDrawable(int index) {
        int resourceId;
        TypedArray typedArray = (TypedArray) this.attributes;
        if (typedArray.hasValue(index) && (resourceId = typedArray.getResourceId(index, 0)) != 0) {
            return DrawableUtils2.loadDrawable((Context) this.context, resourceId);
        }
        return typedArray.getDrawable(index);
    }

    public Drawable getCachedDrawable(int index) {
        int resourceId;
        // Unlike getDrawable, this returns null with no fallback when the attribute has no
        // resource reference; the lookup runs while holding the manager's lock.
        if (((TypedArray) this.attributes).hasValue(index) && (resourceId = ((TypedArray) this.attributes).getResourceId(index, 0)) != 0) {
            DrawableManager manager = DrawableManager.get();
            Context context = (Context) this.context;
            Drawable drawable;
            synchronized (manager) {
                drawable = manager.resourceManager.getDrawable(context, resourceId, true);
            }
            return drawable;
        }
        return null;
    }

    @Override // unnamed.Lifecycle
    public void setTheme(Event2 event2) {
        ArrayList arrayList = (ArrayList) this.listeners;
        // The event is stored in attributes, and context is cleared before each callback's
        // onUpdated runs.
        this.attributes = event2;
        this.context = null;
        for (int i = 0; i < arrayList.size(); i++) {
            ((Callback) arrayList.get(i)).onUpdated();
        }
    }

    public Typeface getFont(int index, int style, FontLoadCallback callback) {
        // Returns null when the attribute has no font resource or the context is restricted; the
        // TypedValue scratch object is created once and reused on later calls.
        int resourceId = ((TypedArray) this.attributes).getResourceId(index, 0);
        if (resourceId != 0) {
            if (((TypedValue) this.listeners) == null) {
                this.listeners = new TypedValue();
            }
            Context context = (Context) this.context;
            TypedValue typedValue = (TypedValue) this.listeners;
            ThreadLocal threadLocal = FontResources.typedValueCache;
            if (!context.isRestricted()) {
                return FontResources.loadFont(context, resourceId, typedValue, style, callback, true, false);
            }
            return null;
        }
        return null;
    }

    /**
     * After recycling, the TypedArray must not be read again, so this must be the last call on a
     * wrapping instance.
     */
    public void recycle2() {
        ((TypedArray) this.attributes).recycle();
    }

    public StyledAttributes() {
    }
}
