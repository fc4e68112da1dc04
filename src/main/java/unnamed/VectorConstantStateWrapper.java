/*
 * Constant state that wraps another drawable's constant state so that every drawable it creates is
 * a CompatVectorDrawable holding a fresh VectorDrawable from the wrapped state. Theme support and
 * changing configurations come straight from the wrapped state, and each of the three newDrawable
 * overloads passes its resources and theme along.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantStateWrapper extends Drawable.ConstantState {
   public final Drawable.ConstantState delegate;

   public VectorConstantStateWrapper(Drawable.ConstantState delegate) {
      this.delegate = delegate;
   }

   @Override
   public final boolean canApplyTheme() {
      return this.delegate.canApplyTheme();
   }

   @Override
   public int getChangingConfigurations() {
      return this.delegate.getChangingConfigurations();
   }

   @Override
   public final Drawable newDrawable() {
      DelegatingDrawable drawable = new CompatVectorDrawable();
      // The wrapped state must create VectorDrawable instances; any other drawable type makes this
      // cast throw ClassCastException.
      drawable.delegateDrawable = (VectorDrawable)this.delegate.newDrawable();
      return drawable;
   }

   @Override
   public final Drawable newDrawable(Resources resources) {
      DelegatingDrawable drawable = new CompatVectorDrawable();
      // The resources go to the wrapped state, which builds the inner drawable; the wrapper is
      // created the same way in all three overloads.
      drawable.delegateDrawable = (VectorDrawable)this.delegate.newDrawable(resources);
      return drawable;
   }

   @Override
   public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
      DelegatingDrawable drawable = new CompatVectorDrawable();
      drawable.delegateDrawable = (VectorDrawable)this.delegate.newDrawable(resources, theme);
      return drawable;
   }
}
