package unnamed;

import fr.fendato.android.nd2.Act_OrderEntry;

/**
 * The session barcode reader's events for the order entry screen: a code read goes to the
 * screen's article search (Act_OrderEntry.onBarcodeScanned), an error is shown as a message.
 */
public final class SessionListener extends BarcodeListener {
    public final Act_OrderEntry activity;

    public SessionListener(Act_OrderEntry activity) {
        this.activity = activity;
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        Act_OrderEntry.onBarcodeScanned(activity, barcode);
    }

    @Override
    public void onError(Exception e) {
        StringUtils2.showMessage(activity.getApplicationContext(), "Barcode reader error: " + e.getMessage());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The order entry screen shows no reader indicator.
    }
}
