package unnamed;

import android.content.Intent;
import android.view.View;

import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

/**
 * Library code that R8 had merged into OnClickDispatcher (its last kind): yubikit-android's prompt
 * button that opens the system NFC settings. Nothing in the app calls it; like the other library
 * copies in this package it stays out of the build (build/excluded-sources.txt).
 */
public final class OnClickDispatcherLibraryParts implements View.OnClickListener {
    public final Object target;

    public OnClickDispatcherLibraryParts(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        YubiKeyPromptActivity activityYubi = (YubiKeyPromptActivity) target;
        activityYubi.startActivity(new Intent("android.settings.NFC_SETTINGS"));
    }
}
