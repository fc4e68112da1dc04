package unnamed;

import android.content.DialogInterface;

import com.microsoft.identity.common.internal.providers.oauth2.CameraPermissionRequestHandler;

/**
 * Library code that R8 had merged into DialogClickListener6: the sign-in library's camera
 * permission prompt button (4). Nothing in the app builds it; like the other library copies in
 * this package it stays out of the build (build/excluded-sources.txt).
 */
public final class DialogClickListener6LibraryParts implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener6LibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 4:
                CameraPermissionRequestHandler.a((CameraPermissionRequestHandler) this.target);
                return;
        }
    }
}
