/*
 * Barcode listener for a search screen: it shows reader errors as a message, normalizes each
 * scanned code and submits it as the search query, and changes the scanner icon's background when
 * scanning is switched on or off.
 */
package unnamed;

public final class ScannerCallback extends BarcodeListener {
   public final SearchFragment scanner;

   public ScannerCallback(SearchFragment scanner) {
      this.scanner = scanner;
   }

   @Override
   public final void onError(Exception exception) {
      // A null message shows up as the text null in the message.
      String message = exception.getMessage();
      SearchFragment host = this.scanner;
      StringUtils2.showMessage(host.getContext(), "Barcode reader error: " + message);
   }

   @Override
   public final void onBarcodeScanned(String code) {
      SearchFragment host = this.scanner;
      // Scans that arrive while the screen is not shown (attached is cleared in onPause) are dropped.
      if (host.attached) {
         String stripped = code;
         // A code starting with "]" needs at least three characters or substring throws; for
         // example, "]ab123" becomes "123".
         if (code.startsWith("]")) {
            // drop a leading "]" and the two characters after it
            stripped = code.substring(3);
         }

         OrderSettings settings = host.session.settings;
         code = stripped;
         // The configured prefix is removed once unless keepPrefix is set; for example, prefix
         // "99" turns "99123" into "123".
         if (!settings.keepPrefix && stripped.startsWith(settings.barcodePrefix)) {
            code = stripped.substring(settings.barcodePrefix.length());
         }

         host.fromScanner = true;
         ListRefreshCallback callback = host.adapter;
         // Refresh is switched off while setQuery submits the code, then restored to its earlier
         // value, so the adapter sees refreshEnabled as false during the submit.
         boolean refreshEnabled = callback.refreshEnabled;
         callback.refreshEnabled = false;
         host.searchView.setQuery(code, true);
         host = this.scanner;
         host.adapter.refreshEnabled = refreshEnabled;
      }

   }

   @Override
   public final void setEnabled(boolean enabled) {
      // Picks one of two background resources depending on the enabled state.
      this.scanner.icon.setBackgroundResource(enabled ? 2131231022 : 2131231021);
   }
}
