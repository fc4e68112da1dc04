/*
 * Image target that shows a loaded resource by casting it to Bitmap and setting it on the wrapped
 * ImageView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageViewTarget2 extends ViewImageTarget {
    public ImageViewTarget2(ImageView imageView) {
        super(imageView);
    }

    @Override
    public final void setResource(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        view.setImageBitmap(bitmap);
    }
}
