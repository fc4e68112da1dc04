package unnamed;

/**
 * A camera preview screen of the decoder: told when the decoding is reset, of each event of a
 * decode plug-in view, and when the preview must stop.
 */
public interface PreviewListener {

    void onReset();

    void onEvent(BaseView view);

    void stopPreview();
}
