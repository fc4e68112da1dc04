/*
 * Handles camera messages for a barcode view. When a preview size arrives, it computes the framing
 * rectangle in view coordinates and in preview pixels, storing the scaled preview in the view's x
 * field, the framing in A and its preview-pixel form in B. Camera errors and closure are forwarded
 * to the CameraStateListener read from L. Only the preview-size message can return true.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belvomex.capture.socketcam.zxing.scanner.BarcodeView;

public final class BarcodeViewHandler implements Handler.Callback {

    public final BarcodeView view;

    public BarcodeViewHandler(final BarcodeView view) {

        this.view = view;
    }

    @Override
    public final boolean handleMessage(Message message) {


        boolean result = false;
        final CameraStateListener resultHandler = view.L;

        switch (message.what) {
            case R.id.zxing_prewiew_size_ready: {

                view.t = (FrameSize) message.obj;

                if (view.r != null) {

                    // If a size is still missing, the three rectangles are cleared, the problem is
                    // reported and the message returns false.
                    if (view.t == null || view.p == null ||
                            view.t == null || view.r == null) {
                        view.B = null;
                        view.A = null;
                        view.x = null;
                        ExceptionUtils.report("containerSize or previewSize is not set yet");
                        break;
                    }

                    int previewWidth = view.t.width;
                    int previewHeight = view.t.height;
                    int containerWidth = view.r.width;
                    int containerHeight = view.r.height;
                    final Rect wantedPreview = ((PreviewScalingStrategy) view.p.scalingStrategy)
                            .scalePreview(view.t, (FrameSize) view.p.viewfinderSize);

                    // An empty scaled preview leaves the framing untouched; only layout is
                    // requested and f is called.
                    if (wantedPreview.width() <= 0 || wantedPreview.height() <= 0) {

                        view.requestLayout();
                        view.f();
                        result = true;
                        break;
                    }
                    view.x = wantedPreview;
                    final Rect containerSized = new Rect(0, 0, containerWidth, containerHeight);
                    final Rect previewSized = view.x;

                    Rect bounds = new Rect(containerSized);
                    bounds.intersect(previewSized);

                    // With a fixed framing size in C, equal insets center a C-sized box, clamped
                    // at zero. Bounds of 1000x800 and C of 400x300 give insets of 300 and 250,
                    // leaving a 400x300 box.
                    if (view.C != null) {

                        int horizontalCrop = Math.max(0, (bounds.width() - view.C.width) / 2);
                        int verticalCrop = Math.max(0, (bounds.height() - view.C.height) / 2);
                        bounds.inset(horizontalCrop, verticalCrop);

                    }
                    else {
                        // shrink by the margin fraction of the smaller side
                        int magnifiedFramingRectSize = (int) Math.min(bounds.width() * view.D,
                                bounds.height() * view.D);
                        // The inset is D times the smaller side, and a tall box is then squared.
                        // For example, 600x1000 with D 0.1 is inset by 60 to 480x880, then by 200
                        // vertically to 480x480.
                        bounds.inset(magnifiedFramingRectSize, magnifiedFramingRectSize);
                        if (bounds.height() > bounds.width()) {
                            // set square have width x width size
                            int deltaVerticalSize = (bounds.height() - bounds.width()) / 2;
                            bounds.inset(0, deltaVerticalSize);
                        }

                    }
                    view.A = bounds;

                    // Maps the framing from view space into preview pixels by shifting to the
                    // preview origin, then scaling each axis with integer division. A left edge of
                    // 100, with a preview 1920 pixels wide shown 1080 wide, maps to 177.
                    Rect framingInPreview = new Rect(view.A);
                    framingInPreview.offset(-view.x.left, -view.x.top);
                    view.B = new Rect(framingInPreview.left * previewWidth / view.x.width(),
                            framingInPreview.top * previewHeight / view.x.height(),
                            framingInPreview.right * previewWidth / view.x.width(),
                            framingInPreview.bottom * previewHeight / view.x.height());

                    // A framing that collapses to zero size in preview pixels is dropped, and the
                    // listener is not told.
                    if ((view.B.width() <= 0) || (view.B.height() <= 0)) {
                        view.B = null;
                        view.A = null;
                        Log.w("qm0", "Preview frame is too small");

                    } else {

                        resultHandler.previewSized();
                    }

                    view.requestLayout();
                    view.f();
                }
                result = true;
                break;
            }
            // The error is forwarded only while a_2 is set, after i is called; the result stays
            // false.
            case R.id.zxing_camera_error: {
                Exception exception = (Exception) message.obj;
                if (view.a_2 != null) {
                    view.i();
                    resultHandler.cameraError(exception);
                }
                break;
            }
            case R.id.zxing_camera_closed:
                resultHandler.cameraClosed();
                break;
        }

        return result;
    }
}
