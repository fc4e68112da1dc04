/*
 * Tracks the size of a BarcodeView's drawing surface: each surface change stores the new width and
 * height on the view and asks it to refresh its preview, and destruction clears the stored size.
 */
package unnamed;

import android.util.Log;
import android.view.SurfaceHolder;

import com.belvomex.capture.socketcam.zxing.scanner.BarcodeView;

public final class BarcodeSurfaceCallback implements SurfaceHolder.Callback {
    public final BarcodeView barcodeView;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public BarcodeSurfaceCallback(BarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A null holder is only logged, so the previous size and preview stay as they were.
        if (surfaceHolder == null) {
            int logId = ScannerPreview.logId;
            Log.e("qm0", "*** WARNING *** surfaceChanged() gave us a null surface!");
            return;
        }
        Dimensions dim = new Dimensions(width, height);
        ScannerPreview preview = this.barcodeView;
        preview.surfaceSize = dim;
        preview.refreshPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The view keeps no surface size from here until the next surfaceChanged call sets one.
        this.barcodeView.surfaceSize = null;
    }
}
