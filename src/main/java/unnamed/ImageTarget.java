/*
 * Image load target: receives placeholder, error and fallback images, the model, drawables and an
 * overlay, and holds its current Request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends TargetLifecycle {
   void setError(ImageSource2 source);

   void setPlaceholder(ImageSource2 source);

   void setRequest(Request request);

   void setModel(Object model);

   void setDrawable(Drawable drawable);

   void setFallback(Drawable drawable);

   Request getRequest();

   void setOverlay(Drawable drawable);
}
