package unnamed;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * The pad editor's customer and loyalty (Splio) information button: there is no ticket in the editor, so the button
 * shows the name of its action.
 */
public final class CustomerSplioDataListener implements DataChangedListener {
    public final Act_ConfigPad pad;

    public CustomerSplioDataListener(Act_ConfigPad pad) {
        this.pad = pad;
    }

    @Override
    public final void onDataChanged(ConfigController target) {
        target.label.setText(OperationAction.fromKey(target.config.actionId).labelResId);
    }
}
