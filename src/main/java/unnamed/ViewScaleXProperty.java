/*
 * Property adapter that reads and writes a View's scaleX, casting the given object to View in both
 * accessors.
 */
package unnamed;

import android.view.View;

public final class ViewScaleXProperty extends BaseRecord {
    @Override
    public final void setScaleX2(ShapeDrawable2 object, float value) {
        ((View) (Object) object).setScaleX(value);
    }

    @Override
    public final float getScaleX2(Object object) {
        return ((View) object).getScaleX();
    }

    /**
     * The int is passed unchanged to the BaseRecord constructor.
     */
    public ViewScaleXProperty(int i) {
        super(i);
    }
}
