/*
 * When the dialog shows, maps the selected grid item's action id to an OperationAction. Menu item
 * 1 of the file spinner is shown only for SEARCH_ARTICLE and item 2 only for CLIENT, so any other
 * action hides both.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import fr.fendato.android.nd2.Act_ConfigPad;

public final class ConfigPadShowListener implements DialogInterface.OnShowListener {
    public final Act_ConfigPad activity;

    public ConfigPadShowListener(Act_ConfigPad act_ConfigPad) {
        this.activity = act_ConfigPad;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Act_ConfigPad act_ConfigPad = this.activity;
        OperationAction type = OperationAction.fromKey(act_ConfigPad.selectedGridItem.getConfig().actionId);
        act_ConfigPad.fileSpinner.getMenuItem(1).setVisibility(type == OperationAction.SEARCH_ARTICLE ? View.VISIBLE : View.GONE);
        act_ConfigPad.fileSpinner.getMenuItem(2).setVisibility(type == OperationAction.CLIENT ? View.VISIBLE : View.GONE);
    }
}
