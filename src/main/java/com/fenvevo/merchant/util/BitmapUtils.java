package com.fenvevo.merchant.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import com.fenvevo.merchant.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

public class BitmapUtils {

    private static final String TAG = "BitmapUtils";
    public static final int DEFAULT_IMAGE_WIDTH = 1024;
    public static final int DEFAULT_IMAGE_HEIGHT = 768;

    /**
     * Loads a scaled bitmap based on the file provided and the required dimensions.
     *
     * @param file The file containing the image to load.
     * @param width The required width of the image.
     * @param height The required height of the image.
     * @return The scaled bitmap if the load was successful, null otherwise.
     */
    public static Bitmap getScaledBitmap(final File file, final int width, final int height) {
        try {
            // Decode the image file into a Bitmap sized to the requested dimensions
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();

            // The first stream is only read to get the bounds for the sampling size. The second
            // pass needs a fresh stream because the first is already consumed.
            final InputStream is = new FileInputStream(file);
            try {
                bmOptions = Utils.calculateSamplingSize(bmOptions, is, width, height);
            } finally {
                is.close();
            }

            final InputStream fis = new FileInputStream(file);
            // The second stream is closed after decoding. Any failure, including a missing file,
            // returns null.
            try {
                return BitmapFactory.decodeStream(fis, null, bmOptions);
            } finally {
                fis.close();
            }
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Decodes a Base64 encoded image
     *
     * @param imgStr the image as {@link String}
     * @return the decoded {@link BitmapDrawable}
     */
    public static BitmapDrawable decodeBitmapImage(final Context ctx, final String imgStr) {
        // Flags 0 is Base64.DEFAULT. An undecodable image gives a null bitmap, which is still
        // wrapped in a BitmapDrawable.
        final byte[] decodedBytes = Base64.decode(imgStr, 0);
        final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        final Resources res = ctx.getResources();
        return new BitmapDrawable(res, bitmap);
    }

    public static String getImageUrlForScreenConfiguration(final Context ctx, final Map<String, String> urlMap) {
        final String currentDensity = ctx.getString(R.string.setting_image_folder);
        String imageUrl = urlMap.get(currentDensity);
        // Only xxxhdpi gets a fallback; any other missing density returns null.
        if (imageUrl == null) {
            // If there is no url for xxxhdpi, fall back to xxhdpi
            if (currentDensity.equals("xxxhdpi")) {
                imageUrl = urlMap.get("xxhdpi");
            }
        }
        return imageUrl;
    }
    
    /**
     * Calculates the largest inSampleSize that is a power of 2 and keeps width
     * and height larger than the requested width and height.
     */
  public static int calculateInSampleSize(final BitmapFactory.Options options, final int req_width,
          final int req_height) {
      // Raw height and width of image
      final int height = options.outHeight;
      final int width = options.outWidth;
      int inSampleSize = 1;

      // Example: a 4000x3000 image with a 1024x768 request gives halves 2000x1500, and the loop
      // stops at 2, so 2000x1500 is decoded.
      if (height > req_height || width > req_width) {

          final int halfWidth = width / 2;
          final int halfHeight = height / 2;

          // Calculate the largest inSampleSize value that is a power of 2 and keeps both
          // height and width larger than the requested height and width.
          while ((halfHeight / inSampleSize) >= req_height && (halfWidth / inSampleSize) >= req_width) {
              inSampleSize *= 2;
          }
      }

      return inSampleSize;
  }

}
