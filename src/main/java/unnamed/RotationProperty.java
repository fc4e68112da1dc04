package unnamed;

import android.view.View;

/**
 * Reads and writes a View's rotation in degrees. The object passed must be a View.
 */
public final class RotationProperty extends BaseRecord {
    public RotationProperty(int i) {
        super(i);
    }

    @Override
    public final float getValue(Object obj) {
        return ((View) obj).getRotation();
    }

    @Override
    public final void setValue(PropertyTarget obj, float f) {
        View view = (View) (Object) obj;
        view.setRotation(f);
    }
}
