/*
 * When the watched view gains focus, the listener turns off editing on the mail settings activity
 * and makes its subject editor the focused editor. Losing focus changes nothing.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_MailSettings;

public final class MailSettingsFocusListener implements View.OnFocusChangeListener {
    public final Act_MailSettings settingsActivity;

    public MailSettingsFocusListener(Act_MailSettings settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int defaultValue = Act_MailSettings.defaultValue;
        if (hasFocus) {
            Act_MailSettings activity = this.settingsActivity;
            activity.disableEditing();
            activity.focusedEditor = activity.subjectEditor;
        }

    }
}
