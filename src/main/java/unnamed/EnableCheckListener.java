package unnamed;

import android.widget.CompoundButton;

import fr.fendato.android.dialogs.Dialog_PurgeAutoOrders;

/**
 * The purge dialog's on/off box: the limit field follows it and the enabled flag is stored
 * under the dialog's enabledKey (read back by refreshSummary and the order purge).
 */
public final class EnableCheckListener implements CompoundButton.OnCheckedChangeListener
{
    public final Dialog_PurgeAutoOrders dialog;

    public EnableCheckListener(Dialog_PurgeAutoOrders dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
        this.dialog.valueEditText.setEnabled(checked);
        this.dialog.getEditor().putBoolean(this.dialog.enabledKey, checked).apply();
    }
}
