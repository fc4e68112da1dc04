/*
 * Runs one of three deferred jobs chosen by kind, with payload and extra cast to the types that
 * branch needs. Kind 0 runs a task for a SerialExecutor and then lets it start the next one. Kind
 * 1 hands a ClickCallback to the camera for one preview frame. Any other kind shows a long error
 * toast with the given text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.text.Html;
import android.widget.Toast;

public final class ActionRunnable2 implements Runnable {
    /**
     * Picks the branch in run: 0 and 1 are the executor and camera jobs, and any other value falls
     * to the toast.
     */
    public final int kind;
    public final Object payload;
    public final Object extra;

    public ActionRunnable2(int i, Object a, Object b) {
        this.kind = i;
        this.payload = a;
        this.extra = b;
    }

    @Override
    public final void run() {
        int i = kind;
        Object extraObject = extra;
        Object payloadObject = payload;
        switch (i) {
            case 0:
                SerialExecutor serialExecutor = (SerialExecutor) payloadObject;
                Runnable runnable = (Runnable) extraObject;
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            case 1:
                CameraConfigTask cameraConfigTask = (CameraConfigTask) payloadObject;
                ClickCallback clickCallback = (ClickCallback) extraObject;
                CameraManager cameraManager = cameraConfigTask.cameraManager;
                Camera camera = cameraManager.camera;
                // Without an open camera that is previewing, the callback is dropped and nothing
                // happens.
                if (camera != null && cameraManager.previewing) {
                    PreviewCallbackHolder previewCallbackHolder = cameraManager.previewCallback;
                    previewCallbackHolder.callback = clickCallback;
                    camera.setOneShotPreviewCallback(previewCallbackHolder);
                    return;
                }
                return;
            default:
                Toast makeText;
                Context context = (Context) payloadObject;
                String str = (String) extraObject;
                // Below API 30 the toast's own view can be recoloured; from API 30 on, the colour
                // goes into the text as HTML instead.
                if (Build.VERSION.SDK_INT < 30) {
                    // The application context keeps the toast from holding the caller's context;
                    // duration 1 is Toast.LENGTH_LONG.
                    makeText = Toast.makeText(context.getApplicationContext(), str, 1);
                    makeText.getView().setBackgroundColor(Color.parseColor("#d32f2f"));
                } else {
                    makeText = Toast.makeText(context.getApplicationContext(), Html.fromHtml("<font color='#ffb3b3' ><b>" + str + "</b></font>", 0), 1);
                }
                makeText.show();
                return;
        }
    }
}
