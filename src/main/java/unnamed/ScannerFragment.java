/*
 * Camera barcode scanner screen built on CameraScannerBase. initView wires the camera view and a
 * flash button, and the flash button is hidden below Android 10. The remaining methods control
 * that camera view: switching the front or back camera, turning the torch on or off, and sounding
 * a tone for a returned scan. The label comes from a weakly held context, and cancellation is only
 * logged while a scan listener is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.media.ToneGenerator;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.belvomex.capture.socketcam.view.SocketCamC820View;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

public final class ScannerFragment extends CameraScannerBase {
    /**
     * May be null; onScanCanceled checks it before acting.
     */
    public BarcodeScanner scanListener;
    public AlertDialog permissionDialog;
    public AlertDialog errorDialog;
    public ImageLoader imageLoader;
    public SocketCamC820View cameraView;
    public ImageButton flashButton;
    private ToneGenerator toneGenerator;

    public ScannerFragment(WeakReference<Context> context) {
        super(context);
    }

    @Override
    public final void onScanCanceled() {
        BarcodeScanner listener = this.scanListener;
        if (listener != null) {
            listener.getClass();
            Log.d("sp5", "onDataScanCanceled");
        }
    }

    /**
     * Feedback of a returned scan, run on the UI thread by BarcodeScanner: the same short tone the
     * camera decoder (ActivationController) sounds for a decoded code.
     */
    public final void trigger() {
        // The tone generator is created once, on first use, and reused for later scans.
        if (this.toneGenerator == null) {
            this.toneGenerator = new ToneGenerator(3, 100);
        }
        this.toneGenerator.startTone(44, 150);
    }

    @Override
    public final void switchCamera() {
        this.cameraView.pause();
        // The requested id is chosen from the current flag, and the flag is flipped only
        // afterwards: 1 while not on the front camera, 0 while on it.
        this.cameraView.getCameraSettings().setRequestedCameraId(!frontCamera ? 1 : 0);
        // Only the barcode view is resumed, after the whole camera view was paused.
        this.cameraView.getBarcodeView().resume();
        frontCamera ^= true;
    }

    @Override
    public final String getLabel() {
        // contextRef is a weak reference, so this needs the context still alive when the label is
        // asked for.
        return ((Context) contextRef.get()).getString(2132021532);
    }

    @Override
    public final void initView(View root) {
        super.initView(root);
        this.cameraView = root.findViewById(2131428506);
        ImageButton button = root.findViewById(2131428636);
        this.flashButton = button;
        // The flash button's clicks go to a FabClickListener of type 3 holding this fragment.
        button.setOnClickListener(new FabClickListener(this, 3));
        // Below Android 10 the flash button is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this.flashButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setTorchEnabled(boolean turnFlashOn) {
        DecoratedBarcodeView view = this.cameraView;
        if (turnFlashOn) {
            view.getBarcodeView().setTorch(true);
        } else {
            view.getBarcodeView().setTorch(false);
        }
    }
}
