package unnamed;

/**
 * The session barcode reader's listener for the article list (DepositFragment), as ScannerCallback
 * is the customer search's: a code read while the list is shown becomes the list's search (the
 * search takes barcodes, DatabaseSession.searchArticles), and the icon shows the reader's state.
 */
public final class DepositCallback extends BarcodeListener {
    public final DepositFragment fragment;

    public DepositCallback(DepositFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Exception exception) {
        StringUtils2.showMessage(this.fragment.getContext(), "Barcode reader error: " + exception.getMessage());
    }

    @Override
    public final void onBarcodeScanned(String code) {
        DepositFragment host = this.fragment;
        if (!host.isStarted || host.searchView == null) {
            return;
        }
        // As ScannerCallback: a "]" symbology prefix and the settings' barcode prefix are cut off.
        if (code.startsWith("]")) {
            code = code.substring(3);
        }
        OrderSettings settings = SessionManager.getInstance(host.getContext()).settings;
        if (!settings.keepPrefix && code.startsWith(settings.barcodePrefix)) {
            code = code.substring(settings.barcodePrefix.length());
        }
        host.searchView.setQuery(code, true);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (this.fragment.leftImage != null) {
            this.fragment.leftImage.setBackgroundResource(enabled ? 2131231022 : 2131231021);
        }
    }
}
