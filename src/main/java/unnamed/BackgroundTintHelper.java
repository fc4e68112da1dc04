/*
 * Keeps the tint state for one view's background and reapplies it to the current background
 * drawable whenever that state changes. It holds two tints: an internal one looked up from the
 * background resource id through the shared drawable manager, and one set through
 * setBackgroundTintList or setBackgroundTintMode. loadFromAttributes fills both from layout
 * attributes. Every setter ends by calling applyBackgroundTint, which chooses one tint and draws
 * with the view's current drawable state.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

public final class BackgroundTintHelper {
    /**
     * -1 means no background resource is known; loadFromAttributes also falls back to -1 when the
     * attribute holds no resource.
     */
    public int backgroundResId = -1;
    /**
     * Tint derived from the background resource id; null when that resource has no tint list.
     */
    public TintInfo backgroundTint;
    public final DrawableManager drawableManager;
    /**
     * Scratch holder reused by applyBackgroundTint so that a new object is not allocated on each
     * apply.
     */
    public TintInfo tmpTintInfo;
    /**
     * Tint set explicitly through setBackgroundTintList or setBackgroundTintMode; it is the only
     * source for the two getters.
     */
    public TintInfo supportBackgroundTint;
    public final View view;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.drawableManager = DrawableManager.get();
    }

    public final void applyBackgroundTint() {
        View view = this.view;
        Drawable background = view.getBackground();
        // Without a background drawable there is nothing to tint, so the stored state waits until
        // the next call.
        if (background != null) {
            if (this.backgroundTint != null) {
                // A tint set directly on the view takes precedence over the internal one
                if (this.tmpTintInfo == null) {
                    this.tmpTintInfo = new TintInfo();
                }
                TintInfo tintInfo = this.tmpTintInfo;
                // Clears the scratch holder first so values from an earlier apply cannot leak into
                // this one when the view now reports no tint.
                tintInfo.tintList = null;
                tintInfo.hasTintMode = false;
                tintInfo.tintMode = null;
                tintInfo.hasTint = false;
                WeakHashMap weakHashMap = ViewDragStarter.viewMap;
                ColorStateList tintList = ViewTintUtils.getBackgroundTintList(view);
                if (tintList != null) {
                    tintInfo.hasTintMode = true;
                    tintInfo.tintList = tintList;
                }
                PorterDuff.Mode tintMode = ViewTintUtils.getBackgroundTintMode(view);
                if (tintMode != null) {
                    tintInfo.hasTint = true;
                    tintInfo.tintMode = tintMode;
                }
                // If the view reports neither a list nor a mode, control falls through to the
                // explicit tint and then the internal tint, in that order.
                if (tintInfo.hasTintMode || tintInfo.hasTint) {
                    DrawableManager.tintDrawable(background, tintInfo, view.getDrawableState());
                    return;
                }
            }
            TintInfo tintInfo2 = this.supportBackgroundTint;
            if (tintInfo2 != null) {
                DrawableManager.tintDrawable(background, tintInfo2, view.getDrawableState());
                return;
            }
            TintInfo tintInfo3 = this.backgroundTint;
            if (tintInfo3 != null) {
                DrawableManager.tintDrawable(background, tintInfo3, view.getDrawableState());
            }
        }
    }

    public final ColorStateList getBackgroundTintList() {
        // Only the explicitly set tint is reported; the internal tint from the resource is never
        // returned here.
        TintInfo tintInfo = this.supportBackgroundTint;
        if (tintInfo != null) {
            return tintInfo.tintList;
        }
        return null;
    }

    public final PorterDuff.Mode getBackgroundTintMode() {
        TintInfo tintInfo = this.supportBackgroundTint;
        if (tintInfo != null) {
            return tintInfo.tintMode;
        }
        return null;
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        View view = this.view;
        Context context = view.getContext();
        // Attribute index 0 is read as the background resource, 1 as a tint list and 2 as a tint
        // mode.
        int[] iArr = StyleableAttributeIds.sliderAttrs;
        StyledAttributes styledAttributes = StyledAttributes.obtain(context, attributeSet, iArr, i);
        TypedArray typedArray = (TypedArray) styledAttributes.array;
        View view2 = this.view;
        ViewDragStarter.saveAttributeData(view2, view2.getContext(), iArr, attributeSet, (TypedArray) styledAttributes.array, i);
        try {
            if (typedArray.hasValue(0)) {
                this.backgroundResId = typedArray.getResourceId(0, -1);
                DrawableManager drawableManager = this.drawableManager;
                Context context2 = view.getContext();
                int i2 = this.backgroundResId;
                ColorStateList colorStateList;
                // The lookup runs under the manager's lock because the drawable manager instance
                // is shared through DrawableManager.get().
                synchronized (drawableManager) {
                    colorStateList = drawableManager.resourceManager.getTintList(context2, i2);
                }
                if (colorStateList != null) {
                    setInternalBackgroundTint(colorStateList);
                }
            }
            if (typedArray.hasValue(1)) {
                ViewTintUtils.setBackgroundTintList(view, styledAttributes.getColorStateList(1));
            }
            if (typedArray.hasValue(2)) {
                // The int value is parsed into a PorterDuff mode with null as the default; -1 is
                // passed when the attribute has no int.
                ViewTintUtils.setBackgroundTintMode(view, TintModeParser.parseTintMode(typedArray.getInt(2, -1), null));
            }
        } finally {
            // Recycling sits in finally so the styled attributes are released even if a lookup
            // throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Forgets the resource id and drops the internal tint, leaving only an explicitly set tint in
     * effect.
     */
    public final void resetBackground() {
        this.backgroundResId = -1;
        setInternalBackgroundTint(null);
        applyBackgroundTint();
    }

    public final void setBackgroundResId(int i) {
        ColorStateList colorStateList;
        this.backgroundResId = i;
        DrawableManager drawableManager = this.drawableManager;
        // With no manager, the tint list stays null, so the internal tint is cleared rather than
        // kept from the old resource.
        if (drawableManager != null) {
            Context context = this.view.getContext();
            synchronized (drawableManager) {
                colorStateList = drawableManager.resourceManager.getTintList(context, i);
            }
        } else {
            colorStateList = null;
        }
        setInternalBackgroundTint(colorStateList);
        applyBackgroundTint();
    }

    public final void setInternalBackgroundTint(ColorStateList colorStateList) {
        // A null list removes the internal tint completely; a non-null list reuses the existing
        // holder or creates one.
        if (colorStateList != null) {
            if (this.backgroundTint == null) {
                this.backgroundTint = new TintInfo();
            }
            TintInfo tintInfo = this.backgroundTint;
            tintInfo.tintList = colorStateList;
            tintInfo.hasTintMode = true;
        } else {
            this.backgroundTint = null;
        }
        applyBackgroundTint();
    }

    /**
     * The mode already stored in the holder is kept, so lists and modes can be set independently
     * and in any order.
     */
    public final void setBackgroundTintList(ColorStateList colorStateList) {
        if (this.supportBackgroundTint == null) {
            this.supportBackgroundTint = new TintInfo();
        }
        TintInfo tintInfo = this.supportBackgroundTint;
        tintInfo.tintList = colorStateList;
        tintInfo.hasTintMode = true;
        applyBackgroundTint();
    }

    public final void setBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.supportBackgroundTint == null) {
            this.supportBackgroundTint = new TintInfo();
        }
        TintInfo tintInfo = this.supportBackgroundTint;
        tintInfo.tintMode = mode;
        tintInfo.hasTint = true;
        applyBackgroundTint();
    }
}
