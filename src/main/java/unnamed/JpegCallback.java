package unnamed;

import android.media.Image;
import android.media.ImageReader;

/**
 * The still pictures of ArSettings' JPEG reader: each latest picture is taken and released, so the
 * reader keeps delivering (the decoder stand-in takes no frames).
 */
public final class JpegCallback implements ImageReader.OnImageAvailableListener {
    public final ArSettings settings;

    public JpegCallback(ArSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image != null) image.close();
    }
}
