package unnamed;

import fr.fendato.android.nd2.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.lang.ref.Reference;
import java.util.UUID;

/**
 * Shared dialog click handler: the action code picks the branch and decides how target is cast, so
 * each code must be paired with the matching target type.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(Object param, int action) {
        this.action = action;
        this.target = param;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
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
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("sktcompanion://entitlements/c860?" + query));
                    ((Context) reference.get()).startActivity(intent);
                    ((Activity) reference.get()).finish();
                } catch (Exception e) {
                    // The fallback dialog is kept on the fragment so it can be dismissed from
                    // there later.
                    AlertDialog.Builder builder = new AlertDialog.Builder((Context) reference.get());
                    builder.setTitle(R.string.err);
                    builder.setMessage(R.string.grant_access_to_your_socketcam_enterprise_account);
                    builder.setPositiveButton(2132022171, new FragmentDialogListener(scannerFragment, 1));
                    builder.setNegativeButton(R.string.ignore, new NegativeClickListener());
                    scannerFragment.permissionDialog = builder.create();
                    scannerFragment.permissionDialog.show();
                }
                // Reached on both success and failure, so the calling dialog always closes.
                dialogInterface.dismiss();
                return;
            case 1:
                ((InputBinding) ((InputHolder) target).view).input.setText("");
                return;
            default:
                PrefsHolder prefsHolder = (PrefsSource) target;
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(prefsHolder.context).edit();
                edit.putInt(prefsHolder.context.getString(R.string.sp_brooklyn_barcode_leftmargin), 0);
                edit.putInt(prefsHolder.context.getString(R.string.sp_brooklyn_barcode_rightmargin), 0);
                // Writes synchronously, so both margins are stored when this returns.
                edit.commit();
                return;
        }
    }
}
