/*
 * TabLayout subclass that picks its tab mode once, at construction, from a lazily computed
 * boolean.
 */
package com.fenvevo.designlib.circuitui.components;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;
import unnamed.LazyValue;
import unnamed.MergedLambda;

public final class SumUpTabLayout extends TabLayout {

    public SumUpTabLayout(Context context) {
        // The shorter constructors both forward to the three-argument one with a style argument of
        // 0.
        this(context, null, 0);
    }

    public SumUpTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SumUpTabLayout(Context context, AttributeSet attributeSet, int i) {
        // Only the context and the attributes reach TabLayout; the argument i is not passed on.
        super(context, attributeSet);
        // Tab mode 1 when the lazily computed flag is set, otherwise 2
        MergedLambda tabModeFlag = new MergedLambda(this, 7);
        // In Material's TabLayout, 1 is MODE_FIXED and 2 is MODE_AUTO. A new LazyValue is created
        // on each construction and read only this once.
        super.setTabMode(((Boolean) new LazyValue(tabModeFlag).getValue()).booleanValue() ? 1 : 2);
    }

}
