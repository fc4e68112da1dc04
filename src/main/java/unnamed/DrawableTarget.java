/*
 * Contract for a view-backed target that accepts a bitmap or drawable and reports its id, size,
 * readiness and source.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface DrawableTarget {
    boolean acceptBitmap (Bitmap bitmap);
    boolean acceptDrawable (Drawable drawable);
    int getId();
    int getWidth();
    int getHeight();
    View getView();
    boolean isReady();
    ImageSource getSource();
}
