/*
 * Shows a full-screen camera preview screen whose layout holds a decode component, and asks for
 * the camera permission when it is missing. While started, the activity sits in the shared
 * `PreviewListeners.listeners` list, and its resume and stop steps resume or pause
 * `DecoderHolder.settings`. Both the back button and `stopPreview` first make sure the static
 * `DecoderHolder` has a decoder, then cancel or stop decoding and finish. Layout and view ids are
 * looked up by name at runtime, so the resources come from the host application's package.
 */
package com.honeywell.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.barcode.HSMDecoder;

import unnamed.AppUtils;
import unnamed.BaseView;
import unnamed.DecoderHolder;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PreviewListener;
import unnamed.PreviewListeners;

public class HSMCameraPreview extends Activity implements PreviewListener {
    public HSMDecodeComponent decodeComponent;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Any failure in window setup or layout inflation is logged rather than thrown, in which
        // case `decodeComponent` is left unassigned.
        try {
            super.onCreate(savedInstanceState);

            // hide the title bar, go full screen and keep the screen on
            try {
                // Window features must be requested before any content is set, which is why this
                // block runs ahead of the `setContentView` call below.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                // start requesting permissions if necessary
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 0 is the only code `onRequestPermissionsResult` handles. The
                    // request is asynchronous, so `onCreate` goes on to load the layout whether or
                    // not the permission is granted yet.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }

            Context c = getApplication();
            // `getIdentifier` resolves the name in the application's package and yields 0 for an
            // unknown name, so the host app must ship a layout called `hsm_preview`.
            setContentView(c.getResources().getIdentifier("hsm_preview", "layout", c.getPackageName()));
            decodeComponent = findViewById(c.getResources().getIdentifier("hsm_decodeComponent", "id", c.getPackageName()));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onBackPressed()
    {
        // `super.onBackPressed` is not called; leaving the screen is done by the `finish()` below.
        Context c = getApplicationContext();
        // lazily create the shared decode manager
        if (DecoderHolder.instance == null) {
            DecoderHolder manager = new DecoderHolder();
            DecoderHolder.context = c;
            DecoderHolder.decoder = HSMDecoder.getInstance(c);
            DecoderHolder.instance = manager;
        }
        // Covers the case where the holder already exists but its decoder field is null.
        if (DecoderHolder.decoder == null) {
            DecoderHolder.decoder = HSMDecoder.getInstance(c);
        }
        DecoderHolder.decoder.cancelDecoding();
        try {
            finish();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0, sent from `onCreate`, is acted on; other codes are ignored.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted: load the preview layout
                    Context c = getApplication();
                    // Index 0 is read because a single permission was requested. Granting it
                    // reloads the preview layout, and a denial or cancellation goes through the
                    // same exit path as the back button.
                    setContentView(c.getResources().getIdentifier("hsm_preview", "layout", c.getPackageName()));
                } else {
                    // permission denied: leave the preview
                    onBackPressed();
                }
                return;
            } 
        }
    }

    @Override
    public final void onResume() {
        // Resuming the settings here is paired with the pause in `onStop`, not with `onPause`.
        super.onResume();
        decodeComponent.overlay.getClass();
        // Resume and pause are paired with onResume and onStop; the camera is reached through
        // DecoderHolder's static field, not through the component.
        DecoderHolder.settings.resume();
    }

    /**
     * onStart for HSMCameraPreview
     */
    @Override
    public final void onStart() {
        super.onStart();
        try {
            // Registration in `onStart` pairs with the removal in `onStop`, so the shared list
            // holds this activity only between those two calls.
            PreviewListeners.listeners.add(this);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * onStop for HSMCameraPreview
     */
    @Override
    public final void onStop() {
        super.onStop();
        decodeComponent.overlay.getClass();
        DecoderHolder.settings.pause();

        try {
            PreviewListeners.listeners.remove(this);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Required by the listener interface; this screen takes no action on reset or view events.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onEvent(BaseView view) {
    }

    /**
     * Uses the same lazy holder setup as the back button, but stores this activity as the context
     * and calls `stopDecoding` instead of `cancelDecoding`.
     */
    @Override
    public final void stopPreview() {
        // lazily create the shared decode manager
        if (DecoderHolder.instance == null) {
            DecoderHolder manager = new DecoderHolder();
            DecoderHolder.context = this;
            DecoderHolder.decoder = HSMDecoder.getInstance(this);
            DecoderHolder.instance = manager;
        }
        if (DecoderHolder.decoder == null) {
            DecoderHolder.decoder = HSMDecoder.getInstance(this);
        }
        DecoderHolder.decoder.stopDecoding();
        // Resets the shared listener registry before the activity finishes.
        PreviewListeners.reset();

        finish();
    }
}
