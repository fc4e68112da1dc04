/*
 * Exposes a View's alpha as a readable and writable float property for animation; both methods
 * cast their argument to View, so any other object fails with ClassCastException.
 */
package unnamed;

import android.view.View;

public final class ViewAlphaProperty extends BaseRecord
{
    @Override
    public final void setAlpha2(final AnimationTarget target, final float alpha) {
        ((View)(Object)target).setAlpha(alpha);
    }
    
    @Override
    public final float getAlpha2(final Object o) {
        return ((View)o).getAlpha();
    }
    
    public ViewAlphaProperty(final int n) {
        super(n);
    }
}
