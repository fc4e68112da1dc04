package unnamed;

import android.media.Image;
import android.media.ImageReader;

/**
 * The preview frames of ArSettings' frame reader: each latest frame is taken and released, so the
 * reader keeps delivering (the decoder stand-in takes no frames).
 */
public final class ImageAvailableCallback implements ImageReader.OnImageAvailableListener {
    public final ArSettings settings;

    public ImageAvailableCallback(ArSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image != null) image.close();
    }
}
