/*
 * When the message editor gains focus, it is recorded as the settings screen's focused editor and
 * editing is turned on. Losing focus changes nothing on the screen.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_MailSettings;

public final class MailSettingsFocusListener2 implements View.OnFocusChangeListener {
    public final Act_MailSettings settings;

    public MailSettingsFocusListener2(Act_MailSettings settings) {
        this.settings = settings;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            settings.focusedEditor = settings.messageEditor;
            settings.enableEditing();
            return;
        }
        int mode = Act_MailSettings.defaultValue;
    }
}
