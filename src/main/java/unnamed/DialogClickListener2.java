/*
 * Routes dialog-button and view clicks to a screen action chosen by kind, casting target to the
 * type that action expects, so the constructor's target must match its kind. As a dialog listener,
 * kind 0 saves a label and starts its EtiquetteTask, kind 1 runs a Runnable, kind 2 launches the
 * store-close mode, and any other kind resets the default preferences. As a view listener, kind 6
 * clears a signature pad and every other kind opens the user access screen.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import fr.fendato.android.nd2.ActEtiquetteEditor;
import fr.fendato.android.nd2.Act_ManageSpace;
import fr.fendato.android.nd2.Act_ManageUserAccess;
import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener2 implements DialogInterface.OnClickListener, View.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ActEtiquetteEditor actEtiquetteEditor = (ActEtiquetteEditor) target;
                int requestCode = ActEtiquetteEditor.requestCode;
                // The editor's state is saved before the task is built from its etiquette, so the
                // task sees the saved values.
                actEtiquetteEditor.save();
                new EtiquetteTask(actEtiquetteEditor, actEtiquetteEditor.etiquette).execute();
                return;
            case 1:
                ((Runnable) target).run();
                return;
            case 2:
                StoreClosureFragment storeClosureFragment = (StoreClosureFragment) target;
                // The dialog is dismissed before launchWithMode runs, so it does not stay over the
                // launched mode.
                dialogInterface.dismiss();
                Bundle bundle = new Bundle();
                // The store-close action is passed under the key launchWithMode reads (Extra_StoreAction).
                bundle.putSerializable(storeClosureFragment.getString(R.string.Extra_StoreAction), StoreAction.CLOSE_STORE);
                storeClosureFragment.launchWithMode(bundle);
                return;
            default:
                BaseActivity baseActivity = (BaseActivity) target;
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseActivity);
                StringUtils2.log(2, baseActivity.getString(R.string.clear_cache_msg));
                // commit() writes synchronously and returns whether the cleared preferences were
                // stored. That result picks the success dialog, whose OK button gets a
                // DialogClickAction2 of kind 5, or the error dialog, which only dismisses.
                if (defaultSharedPreferences.edit().clear().commit()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseActivity);
                    alertDialogBuilder.setTitle(baseActivity.getString(R.string.member_reset_cache));
                    alertDialogBuilder.setMessage(baseActivity.getString(R.string.reset_cache_success_msg));
                    alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogClickAction2(baseActivity, 5));
                    alertDialogBuilder.show();
                    return;
                }
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(baseActivity);
                alertDialogBuilder2.setTitle(baseActivity.getString(R.string.member_reset_cache));
                alertDialogBuilder2.setMessage(baseActivity.getString(R.string.reset_cache_err_msg));
                alertDialogBuilder2.setPositiveButton(android.R.string.ok, new DismissClickListener2());
                alertDialogBuilder2.show();
                return;
        }
    }

    /**
     * As a button's listener: kind 2 is the admin space's authorizations button, which opens the
     * users' access rights screen; kind 6 the signature dialog's clear button.
     */
    @Override
    public final void onClick(View view) {
        if (this.kind == 6) {
            ((SignatureDialog) this.target).signaturePad.clear();
            return;
        }
        Act_ManageSpace space = (Act_ManageSpace) this.target;
        space.startActivity(new Intent(space, Act_ManageUserAccess.class));
        // The transition is applied right after startActivity, so it affects the screen just
        // launched.
        StringUtils2.applyTransition(space);
    }
}
