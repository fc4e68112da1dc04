/*
 * Drawable state whose newDrawable hands back the very same StateDrawable rather than a new copy,
 * so every caller shares one drawable instance; it reports no changing configurations.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class ConstantStateWrapper extends Drawable.ConstantState {
    public final StateDrawable drawable;

    public ConstantStateWrapper(StateDrawable stateDrawable) {
        this.drawable = stateDrawable;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        return this.drawable;
    }
}
