/*
 * Receives barcode reader events for the Act_Parameters screen. Each of the three callbacks first
 * dismisses the screen's progress dialog if one is set. A scan shows the barcode as a short toast.
 * An error shows a toast, plus an alert for a missing companion app or a stopped service. A state
 * change refreshes the screen's icon.
 */
package unnamed;

import fr.fendato.android.nd2.R;

import android.app.AlertDialog;
import android.app.Dialog;

import com.alrotra.fwk.barcodereader.core.socketscan.SocketScanException;

import fr.fendato.android.nd2.Act_Parameters;

public final class SettingsObserver extends BarcodeListener {
    public final Act_Parameters activity;

    public SettingsObserver(Act_Parameters a) {
        activity = a;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // Fails early on a null barcode, before the dialog is dismissed.
        barcode.getClass();
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        StringUtils2.showShortToast(activity.getApplicationContext(), barcode);
    }

    @Override
    public void onError(Exception e) {
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        StringUtils2.showToast(activity.getApplicationContext(), "Barcode reader error: " + e.getMessage());
        // Only these two SocketScanException subtypes get an extra alert; other errors show just
        // the toast.
        if (e instanceof SocketScanException.CompanionNotInstalled) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.alert_title).setMessage(R.string.socket_scan_missing_companion);
            alert.show();
        } else if (e instanceof SocketScanException.ServiceNotRunning) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(R.string.alert_title).setMessage(R.string.socket_service_not_found);
            alert.show();
        }
    }

    @Override
    public void setEnabled(boolean success) {
        Dialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.updateIcon();
    }
}
