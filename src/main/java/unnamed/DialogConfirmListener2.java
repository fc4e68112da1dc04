package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.nd2.Act_ConfigPad;

/**
 * Confirms applying the pad's new text size to every button of the active config, as a new
 * radius is applied; a button's controller is refreshed only when it is laid out.
 */
public final class DialogConfirmListener2 implements DialogInterface.OnClickListener {
    public final Act_ConfigPad pad;
    public final int value;

    public DialogConfirmListener2(Act_ConfigPad pad, int value) {
        this.pad = pad;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GridPad2 config = this.pad.gridPad.getActiveConfig();
        for (int i = config.buttons.size() - 1; i >= 0; i--) {
            GridPadButton button = config.getButton(i);
            button.setTextSize(this.value);
            ConfigController controller = this.pad.gridPad.findButton(button);
            if (controller != null) {
                controller.applyConfig();
            }
        }
        this.pad.configAdapter.notifyDataSetChanged();
    }
}
