package unnamed;

import android.preference.Preference;
import android.text.InputType;

import fr.fendato.android.nd2.Act_Parameters;

/**
 * Settings buttons: kind 0 the payment terminal's status (a click checks the connection again; the
 * screen's TpeStatusCallback shows the change), kind 1 the beta tests' name entry (asked in a
 * dialog and kept under the preference's key).
 */
public final class ButtonClickListener implements Preference.OnPreferenceClickListener {
    public final Act_Parameters activity;
    public final int kind;

    public ButtonClickListener(Act_Parameters activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            PaymentTerminal terminal = activity.appState.terminal;
            if (terminal == null) return false;
            terminal.protocol.updateState();
        } else {
            ClickListener2.promptValue(activity, preference, InputType.TYPE_CLASS_TEXT);
        }
        return true;
    }
}
