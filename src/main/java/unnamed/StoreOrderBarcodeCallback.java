/*
 * Relays barcode reader events to a store order activity. Scans go to its onBarcodeScanned, errors
 * appear as a message prefixed "Barcode reader error: ", and connection changes update the
 * keyboard button.
 */
package unnamed;

import android.view.View;

import fr.fendato.android.nd2.Act_StoreOrder;

public final class StoreOrderBarcodeCallback extends BarcodeListener {
    public final Act_StoreOrder activity;

    public StoreOrderBarcodeCallback(Act_StoreOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        activity.onBarcodeScanned(barcode);
    }

    @Override
    public void onError(Exception e) {
        StringUtils2.showMessage(activity.getApplicationContext(), "Barcode reader error: " + e.getMessage());
    }

    @Override
    public void setEnabled(boolean isConnected) {
        // With no barcode reader configured the button is hidden and its icon is left as is;
        // otherwise the image shows whether the reader is connected.
        if (activity.appConfig.barcodeReaderHolder == null) {
            activity.keyboardButton.setVisibility(View.GONE);
            return;
        }
        // Connected / disconnected scanner icons
        activity.keyboardButton.setImageResource(isConnected
                ? 2131231022
                : 2131231021);
    }
}
