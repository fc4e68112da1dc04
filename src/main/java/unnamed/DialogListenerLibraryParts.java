package unnamed;

import android.content.DialogInterface;

import com.microsoft.identity.common.internal.providers.oauth2.CameraPermissionRequestHandler;

/**
 * Library code that R8 had merged into DialogListener: the sign-in library's camera permission
 * prompt button (3) and a pending request's run (6: the emitter CsvImporterLibraryParts.createEmitter
 * builds). Nothing in the app builds it; like the other library copies in this package
 * it stays out of the build (build/excluded-sources.txt).
 */
public final class DialogListenerLibraryParts implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogListenerLibraryParts(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 3: {

                CameraPermissionRequestHandler cameraPermissionRequestHandler =
                        (CameraPermissionRequestHandler) target;

                CameraPermissionRequestHandler.b(cameraPermissionRequestHandler);
                break;
            }
            case 6: {
                    // Returns rather than breaks; nothing follows the switch, so the effect is the
                    // same.
                    ZipUtils.execute(((PendingRequest) target).target);
                    return;
            }
        }
    }
}
