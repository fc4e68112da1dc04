package unnamed;

import android.view.View;

import com.yubico.yubikit.android.ui.YubiKeyPromptActivity;

/**
 * Library code that R8 had merged into HelpListener (its last kind): yubikit-android's prompt
 * cancel button. Nothing in the app calls it; like the other library copies in this package it
 * stays out of the build (build/excluded-sources.txt).
 */
public final class HelpListenerLibraryParts implements View.OnClickListener {
    public final Object target;

    public HelpListenerLibraryParts(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        YubiKeyPromptActivity promptActivity = (YubiKeyPromptActivity) this.target;
        Object lock = promptActivity.a;
        // The empty block only waits until no other thread holds the lock, so finishing
        // cannot overlap work that holds it.
        synchronized (lock) {
        }
        // Result 0 is RESULT_CANCELED.
        promptActivity.setResult(0);
        promptActivity.finish();
    }
}
