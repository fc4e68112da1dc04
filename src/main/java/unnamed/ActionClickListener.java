package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;

import fr.fendato.android.nd2.Act_ManageSpace;

import java.lang.ref.Reference;
import java.util.UUID;

/**
 * Shared dialog click handler: the action code picks the branch and decides how target is cast, so
 * each code must be paired with the matching target type.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener, View.OnClickListener,
        Preference.OnPreferenceClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object param, int action) {
        this.action = action;
        this.target = param;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object target = this.target;
        // Codes other than 0 and 1 all fall to the default branch and reset the two margin
        // preferences.
        switch (action) {
            case 0:
                final ScannerFragment scannerFragment = (ScannerFragment) target;
                Reference reference = scannerFragment.contextRef;
                // The broadcast goes out before the companion link is tried, so it is sent even
                // when no app can handle the link.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance((Context) reference.get()).sendBroadcast(new Intent("com.belvomex.capture.android.ACTION_SOCKETCAM_UPGRADE_TIME"));
                try {
                    String string = "android:" + ((Context) reference.get()).getPackageName();
                    // A fresh random identifier is generated on every click, so repeated clicks
                    // never reuse a device provider id.
                    String uuid = UUID.randomUUID().toString();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("appId=");
                    stringBuffer.append(string);
                    stringBuffer.append("&deviceProviderId=");
                    stringBuffer.append("hw:" + uuid);
                    stringBuffer.append("&sdkToken=");
                    stringBuffer.append(DialogHelper.getSdkToken((Context) reference.get()));
                    stringBuffer.append("&sdkVersion=1.8.9");
                    Context context = (Context) reference.get();
                    String query = stringBuffer.toString();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("sktcompanion://entitlements/c860?" + query));
                    ((Context) reference.get()).startActivity(intent);
                    ((Activity) reference.get()).finish();
                } catch (Exception e) {
                    // The fallback dialog is kept on the fragment so it can be dismissed from
                    // there later.
                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) reference.get());
                    builder.setTitle(R.string.err);
                    builder.setMessage(R.string.grant_access_to_your_socketcam_enterprise_account);
                    // The positive button closes the scanner screen, as a successful link does.
                    builder.setPositiveButton(2132022171, new DeleteClickListener(scannerFragment, 2));
                    builder.setNegativeButton(R.string.ignore, new DismissDialogListener());
                    scannerFragment.permissionDialog = builder.create();
                    scannerFragment.permissionDialog.show();
                }
                // Reached on both success and failure, so the calling dialog always closes.
                dialogInterface.dismiss();
                return;
            case 1:
                // A dialog's clear button: the input field it was built with is emptied.
                ((android.widget.EditText) target).setText("");
                return;
            default:
                // The delivery control page's "ignore" of its unfinished export: the two numbers
                // its showSavedDialog reads are set back to 0, so the dialog is not offered again.
                Context context = ((DeliveryEditFragment) target).activity;
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putInt(context.getString(2132020658), 0);
                edit.putInt(context.getString(2132020659), 0);
                // Writes synchronously, so both margins are stored when this returns.
                edit.commit();
                return;
        }
    }

    /**
     * Kind 4: the signature dialog's thumbnails button. The admin space's buttons: kind 1 creates the store (the confirmation showAlert logs as
     * alert_action_create_store; OK restarts the application), kind 0 shows the tablet's id, the
     * one its exports are named with (ExportSession.terminalId).
     */
    @Override
    public final void onClick(View view) {
        if (this.action == 4) {
            // The signature dialog's thumbnails button: the document to sign, the export file, is
            // opened (SignatureDialog.sendEmail; the confirm button's listener that called it is
            // replaced by the save).
            ((SignatureDialog) this.target).sendEmail();
            return;
        }
        Act_ManageSpace space = (Act_ManageSpace) this.target;
        if (this.action == 1) {
            space.showAlert(null, true);
            return;
        }
        String terminalId;
        try {
            terminalId = ExportHelper.loadFtpSettings(space, false).terminalId;
        } catch (Exception e) {
            terminalId = StringUtils2.getMessage(e);
        }
        new AlertDialog.Builder(space).setMessage(terminalId).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The encours settings' "actions active" entry: each click turns the choice kept under the
     * preference's key on or off and shows it as the summary.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SharedPreferences prefs = preference.getSharedPreferences();
        boolean active = !prefs.getBoolean(preference.getKey(), false);
        prefs.edit().putBoolean(preference.getKey(), active).apply();
        preference.setSummary(active ? "Actif" : "Inactif");
        return true;
    }
}
