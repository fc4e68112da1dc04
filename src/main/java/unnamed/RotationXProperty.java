/*
 * Reads and writes a View's rotationX through the BaseRecord accessors. The object passed in must
 * be a View, or the cast throws.
 */
package unnamed;

import android.view.View;

public final class RotationXProperty extends BaseRecord {
    @Override
    public final void setRotationX2(PropertyHolder obj, float f) {
        ((View) (Object) obj).setRotationX(f);
    }

    @Override
    public final float getRotationX2(java.lang.Object obj) {
        return ((View) obj).getRotationX();
    }

    public RotationXProperty(int i) {
        super(i);
    }
}
