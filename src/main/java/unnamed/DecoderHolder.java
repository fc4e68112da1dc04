package unnamed;

import android.content.Context;

import com.honeywell.barcode.HSMDecoder;

/**
 * The camera decoder's shared holder, created by the first HSMDecodeComponent: the context of the
 * latest component, the camera (ArSettings), the decoder and the overlay view the component shows.
 */
public final class DecoderHolder {
    public static DecoderHolder instance;
    public static Context context;
    public static ArSettings settings;
    public static HSMDecoder decoder;
    public static OverlayView overlayView;
}
