/*
 * Runs a camera scanner screen that hides its scan button and offers camera switching, torch
 * control and a confirmation dialog. Both camera operations reach the static ArSettings held by
 * DecoderHolder through cameraController's tertiary field, so they act on camera state shared with
 * other code. A switch closes the open camera only when its facing must change, marks it released
 * and then flips frontCamera. A torch change stores the flag and, if a capture session is open,
 * reissues the preview request. Labels and the dialog read strings through the weak context
 * reference handed to the base class.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

public final class ActivationController extends CameraScannerBase {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Both camera operations reach the camera settings through this object; setTorchEnabled skips
     * the work when it is null, while switchCamera needs it to be non-null.
     */
    public AppServices cameraController;
    public byte[] imageData;
    public String filePath;
    public ActivationCallback callback;
    public boolean checkDuplicates;

    /**
     * The target facing comes from frontCamera before it is flipped. The flag flips even when
     * closing the camera fails, because exceptions are only logged.
     */
    @Override
    public final void switchCamera() {
        CameraFacing facing;
        boolean wasFrontCamera = this.frontCamera;
        if (wasFrontCamera) {
            facing = CameraFacing.REAR_FACING;
        } else {
            facing = CameraFacing.FRONT_FACING;
        }
        AppServices appServices = this.cameraController;
        appServices.getClass();
        try {
            ((DecoderHolder) appServices.tertiary).getClass();
            try {
                ArSettings settings = DecoderHolder.settings;
                if (settings != null) {
                    // The current camera is closed only when it faces the other way from the
                    // target. The released flag is set before closeCamera, so a later switch that
                    // finds it already set leaves the camera alone.
                    if (settings.usingFrontCamera && facing.equals(CameraFacing.REAR_FACING)) {
                        ArSettings settings2 = DecoderHolder.settings;
                        if (!settings2.released) {
                            settings2.released = true;
                            settings2.usingFrontCamera = false;
                            settings2.closeCamera();
                        }
                    }
                    // Settings are read again here. If the first branch ran, usingFrontCamera is
                    // now false and the target is REAR_FACING, so this branch cannot also run: at
                    // most one close happens per call.
                    if (!DecoderHolder.settings.usingFrontCamera && facing.equals(CameraFacing.FRONT_FACING)) {
                        ArSettings settings3 = DecoderHolder.settings;
                        if (!settings3.released) {
                            settings3.released = true;
                            settings3.usingFrontCamera = true;
                            settings3.closeCamera();
                        }
                    }
                }
            } catch (Exception e) {
                StringUtils2.logException(e);
            }
        } catch (Exception e) {
            StringUtils2.logException(e);
        }
        this.frontCamera = !wasFrontCamera;
    }

    @Override
    public final String getLabel() {
        // The label is a string resource read through the weakly held context, so the context must
        // still be reachable when this is called.
        return ((Context) this.contextRef.get()).getString(2132021533);
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        ((ImageButton) view.findViewById(R.id.ibScan)).setVisibility(View.GONE);
    }

    @Override
    public final void setTorchEnabled(boolean enabled) {
        AppServices appServices = this.cameraController;
        if (appServices != null) {
            try {
                // The flag is stored before the session check, so it is kept even when no capture
                // session is open; only an open session gets a rebuilt request.
                if ((DecoderHolder) appServices.tertiary != null) {
                    ArSettings settings = DecoderHolder.settings;
                    settings.flashEnabled = enabled;
                    try {
                        if (settings.captureSession != null) {
                            // The repeating request
                            // is reissued so the running preview picks up the change.
                            settings.previewRequestBuilder.set(CaptureRequest.FLASH_MODE, Integer.valueOf(enabled ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF));
                            settings.captureSession.setRepeatingRequest(settings.previewRequestBuilder.build(), null, settings.backgroundHandler);
                        }
                    } catch (Exception e) {
                        StringUtils2.logException(e);
                    }
                }
            } catch (Exception e) {
                StringUtils2.logException(e);
            }
        }
    }

    /**
     * A decoded code, told before the tone (ActivationCallback), as the zxing scanner's
     * (ScannerFragment) listener is told of its scans.
     */
    public final void notifyDecoded() {
        Log.d("pi0", "onDataScanned");
    }

    @Override
    public final void stop() {
        throw null;
    }

    /**
     * Shows a two-button dialog titled with the same string resource as getLabel. The positive
     * answer goes to a SwitchListener and the negative one to a DeleteClickListener, each built
     * with this controller and a mode number.
     */
    public final void showSwitchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this.contextRef.get());
        builder.setTitle(2132021533);
        builder.setMessage(2132018502);
        builder.setPositiveButton(2132018393, new SwitchListener(this, 3));
        builder.setNegativeButton(2132018348, new DeleteClickListener(this, 2));
        builder.create().show();
    }

    /**
     * The weak reference goes to the base class as contextRef, which getLabel and showSwitchDialog
     * read from.
     */
    public ActivationController(WeakReference<Context> reference) {
        super(reference);
    }
}
