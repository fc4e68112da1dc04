package unnamed;

import android.graphics.ImageDecoder;

/**
 * Stops decoding when an image is incomplete or corrupt.
 */
public final class PartialImageIgnorer implements ImageDecoder.OnPartialImageListener {
    public final boolean onPartialImage(ImageDecoder.DecodeException exception) {
        return false;
    }
}
