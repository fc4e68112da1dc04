/*
 * Constant state for FocusRingDrawable. Both newDrawable overloads build a drawable over this same
 * state object. The copy constructor duplicates another state, so later edits to the copy's
 * bounds, stateSet or rebuilt tint do not reach the source. Integer fields start at
 * Integer.MIN_VALUE and float fields at NaN until they are copied or assigned.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {
    public int baseChangingConfigs = 0;
    public int intrinsicHeight = Integer.MIN_VALUE;
    public int intrinsicWidth = Integer.MIN_VALUE;
    public int[] stateSet;
    /**
     * Optional state of a wrapped drawable; its configuration bits are merged into
     * getChangingConfigurations.
     */
    public Drawable.ConstantState wrappedState;
    public Rect bounds = null;
    public boolean clipToOutline = false;
    public int minX = Integer.MIN_VALUE;
    public boolean hasMin = false;
    public int minY = Integer.MIN_VALUE;
    public int maxX = Integer.MIN_VALUE;
    public int maxY = Integer.MIN_VALUE;
    public int paddingLeft = Integer.MIN_VALUE;
    public float scaleX = Float.NaN;
    public int paddingTop = Integer.MIN_VALUE;
    public float scaleY = Float.NaN;
    public int paddingRight = Integer.MIN_VALUE;
    public float rotation = Float.NaN;
    public int paddingBottom = Integer.MIN_VALUE;
    public float pivotX = Float.NaN;
    public int alphaValue = Integer.MIN_VALUE;
    public float pivotY = Float.NaN;
    public int colorValue = Integer.MIN_VALUE;
    public TintBase tintState = null;

    @Override
    public final int getChangingConfigurations() {
        Drawable.ConstantState constantState = this.wrappedState;
        // Example: a wrapped state reporting 0x4 with baseChangingConfigs 0x1 gives 0x5; with no
        // wrapped state only the base bits, here 0x1, are returned.
        return (constantState != null ? constantState.getChangingConfigurations() : 0) | this.baseChangingConfigs;
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        return new FocusRingDrawable(this, resources);
    }

    @Override
    public final Drawable newDrawable() {
        // Passes null Resources, unlike the overload above.
        return new FocusRingDrawable(this, (Resources) null);
    }

    public FocusRingState(FocusRingState focusRingState) {
        TintBase tint;
        // Set before the null check, so a state built from null still has a non-null stateSet.
        this.stateSet = FocusRingDrawable.A;
        if (focusRingState == null) {
            return;
        }
        // The wrapped state is shared by reference, not copied.
        this.wrappedState = focusRingState.wrappedState;
        this.baseChangingConfigs = focusRingState.baseChangingConfigs;
        this.clipToOutline = focusRingState.clipToOutline;
        this.minX = focusRingState.minX;
        this.hasMin = focusRingState.hasMin;
        this.minY = focusRingState.minY;
        this.maxX = focusRingState.maxX;
        this.maxY = focusRingState.maxY;
        this.paddingLeft = focusRingState.paddingLeft;
        this.scaleX = focusRingState.scaleX;
        this.paddingTop = focusRingState.paddingTop;
        this.scaleY = focusRingState.scaleY;
        this.paddingRight = focusRingState.paddingRight;
        this.rotation = focusRingState.rotation;
        this.paddingBottom = focusRingState.paddingBottom;
        this.pivotX = focusRingState.pivotX;
        this.alphaValue = focusRingState.alphaValue;
        this.pivotY = focusRingState.pivotY;
        this.colorValue = focusRingState.colorValue;
        this.intrinsicWidth = focusRingState.intrinsicWidth;
        this.intrinsicHeight = focusRingState.intrinsicHeight;
        TintBase tintBase = focusRingState.tintState;
        // How the tint is copied depends on its type. A TintColor is rebuilt through
        // copyState().build(), and a TintList gets fresh outer arrays holding its first size
        // entries. Any other value, including null, is shared as is.
        if (!(tintBase instanceof TintColor)) {
            if (tintBase instanceof TintList) {
                TintList tintList = (TintList) tintBase;
                TintListBuilder tintListBuilder = new TintListBuilder(2);
                tintListBuilder.size = tintList.size;
                tintListBuilder.defaultColor = tintList.defaultColor;
                int[][] stateSpecs = tintList.stateSpecs;
                tintListBuilder.stateSpecs = new int[stateSpecs.length][];
                tintListBuilder.colors = new TintColor[tintList.colors.length];
                // System.arraycopy copies only the inner int[] references, so the per-state spec
                // arrays stay shared with the source list.
                System.arraycopy(stateSpecs, 0, (int[][]) tintListBuilder.stateSpecs, 0, tintListBuilder.size);
                System.arraycopy(tintList.colors, 0, (TintColor[]) tintListBuilder.colors, 0, tintListBuilder.size);
                // A list with size 0 becomes null rather than an empty TintList.
                tint = tintListBuilder.size != 0 ? new TintList(tintListBuilder) : null;
            } else {
                tint = tintBase;
            }
        } else {
            tint = ((TintColor) tintBase).copyState().build();
        }
        this.tintState = tint;
        if (focusRingState.bounds != null) {
            // Copied into a new Rect, so later changes to either bounds leave the other alone.
            this.bounds = new Rect(focusRingState.bounds);
        }
        int[] sourceStateSet = focusRingState.stateSet;
        // Copied so that each state owns its own array.
        this.stateSet = Arrays.copyOf(sourceStateSet, sourceStateSet.length);
    }
}
