package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fr.fendato.android.nd2.Act_MailSettings;

/**
 * Template spinner of the mail settings: switching to another type loads its stored template;
 * with unsaved changes the user first chooses to keep editing or to leave them.
 */
public final class ConfigSpinnerListener implements AdapterView.OnItemSelectedListener, DiscardAction {
    public final Act_MailSettings activity;
    public final int kind;
    public int pending;

    public ConfigSpinnerListener(Act_MailSettings activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == activity.selectedIndex) {
            return;
        }
        pending = position;
        if (activity.hasUnsavedChanges()) {
            // The spinner shows the current type again until the changes are left.
            activity.configSpinner.setSelection(activity.selectedIndex);
            activity.confirmDiscard(this);
        } else {
            onCancel();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onConfirm() {
        if (activity.saveConfig()) {
            onCancel();
        }
    }

    @Override
    public final void onCancel() {
        activity.selectedIndex = pending;
        activity.configSpinner.setSelection(pending);
        activity.loadConfig();
    }
}
