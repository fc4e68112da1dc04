package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;

/**
 * Utility static methods related to {@link Picture}.
 */
public abstract class PictureUtils {

  /**
   * Creates a new {@link Bitmap} based off the picture.
   */
  public static Bitmap toBitmap(Picture picture) {
    // Bitmap.createBitmap(Picture) requires API level 28 or higher.
    return Bitmap.createBitmap(picture);
  }
}
