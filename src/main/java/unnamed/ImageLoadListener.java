/*
 * Callbacks for loading an image into a view: start, completion with the Bitmap, failure with a
 * LoadFailure, and cancellation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener
{
   void onLoadingCancelled(String s, View view);

   void onLoadingComplete(String s, View view, Bitmap bitmap);

   void onLoadingFailed(String s, View view, LoadFailure info);

   void onLoadingStarted(String s, View view);
}
