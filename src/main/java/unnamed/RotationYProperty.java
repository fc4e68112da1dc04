/*
 * Adapts the Y-axis rotation of a View as a readable and writable property; the target passed in
 * must be a View or the cast fails.
 */
package unnamed;

import android.view.View;

public final class RotationYProperty extends BaseRecord {
   @Override
   public final void setRotationY2(PropertyTarget target, float rotation) {
      ((View) (Object) target).setRotationY(rotation);
   }

   @Override
   public final float getRotationY2(Object target) {
      return ((View) target).getRotationY();
   }

   public RotationYProperty(int kind) {
      super(kind);
   }
}
