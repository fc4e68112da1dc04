/*
 * Forwards a child drawable's invalidate, schedule and unschedule requests to the wrapping target
 * drawable, so they act through the target's own callback. The drawable argument is ignored.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableCallbackAdapter implements Drawable.Callback {
   public final WrapperDrawable target;

   public DrawableCallbackAdapter(WrapperDrawable target) {
      this.target = target;
   }

   @Override
   public final void invalidateDrawable(Drawable drawable) {
      this.target.invalidateSelf();
   }

   @Override
   public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
      this.target.scheduleSelf(runnable, when);
   }

   @Override
   public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
      this.target.unscheduleSelf(runnable);
   }
}
