/*
 * Handles barcode-reader events for an ArticleSearchDialog. A scanned code is looked up through
 * the dialog's article helper. An unknown code sounds an alarm and shows a toast. A known one
 * closes the dialog, reports the article to the listener when one is set and its row is found, and
 * hides the keyboard. Reader errors become toasts, and setEnabled swaps the torch button's
 * background.
 */
package unnamed;

import android.widget.SearchView;
import android.widget.Toast;

import fr.fendato.android.nd2.R;
import fr.fendato.android.utilitaires.Utilitaires;

/**
 * Reçoit les résultats du lecteur de codes-barres pour la recherche d'articles.
 */
public final class BarcodeScanCallback extends BarcodeListener {

    public final ArticleSearchDialog host;

    public BarcodeScanCallback(ArticleSearchDialog host) {
        this.host = host;
    }

    @Override
    public final void onError(Exception e) {
        StringUtils2.showToast(host.getContext(), "Barcode reader error: " + e.getMessage());
    }

    @Override
    public final void onBarcodeScanned(String scanned) {
        // Throws NullPointerException on a null scan before anything else runs.
        scanned.getClass();
        SearchView searchView = host.searchView;
        // Scans are ignored unless the dialog is still scanning and its activity is alive, so late
        // reader events after closing do nothing.
        if (host.scanning && !host.activity.isFinishing() && !host.activity.isDestroyed()) {
            // If the barcode starts with "]", remove the first 3 characters
            String barcode = scanned.startsWith("]") ? scanned.substring(3) : scanned;

            int idArticle = host.articleHelper.findArticleId(barcode);
            if (idArticle == 0) {
                Utilitaires.playAlarmSound(host.activity, R.raw.alert);
                Toast.makeText(host.activity.getApplicationContext(), host.getString(2132020052) + " :" + barcode, 1).show();
            } else {
                host.dismiss();
                if (host.articleListener != null && host.articleHelper.dataSet.locate(new String[]{"NOARTICLE"}, new String[]{Integer.toString(idArticle)})) {
                    String presentationArticle = host.articleHelper.dataSet.getField("PRESENTATIONARTICLE").asString();
                    host.articleListener.onArticleSelected(idArticle, presentationArticle);
                }

                ViewUtils2.hideKeyboard(host.activity, searchView);
            }
        }
    }

    @Override
    public final void setEnabled(boolean turnOn) {
        host.torchButton.setBackgroundResource(turnOn ? 2131231022 : 2131231021);
    }
}
