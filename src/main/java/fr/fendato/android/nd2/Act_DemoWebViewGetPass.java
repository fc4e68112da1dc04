package fr.fendato.android.nd2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.ralrevex.android.fwk.utilitaires.DisplayUtils;
import fr.fendato.android.ND2.R;
import unnamed.SessionManager;

// Classe affichant le formulaire web de demande du mot de passe (MDP)
public class Act_DemoWebViewGetPass extends Activity {
    private ProgressDialog progressDialog;

    /**
     * JavaScript is turned on because the loaded form calls back into the JsBridge object.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Utiliser le thème défini dans les préférences
        setTheme(SessionManager.getInstance(this).themeResId);
        super.onCreate(savedInstanceState);

        // Retenir le bouton d'accueil dans l'Action Bar
        getActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.act_demowebview_getpass);

        WebView webView = (WebView) findViewById(R.id.DWebViewPass_WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Loading starts before the WebViewClient is attached, so the first onPageStarted can fire
        // before progressDialog is shown.
        webView.loadUrl(getString(R.string.UrlFormulairePaswword));

        // Boîte de dialogue permettant d'indiquer le chargement de la page
        progressDialog = new ProgressDialog(this);
        // The progress dialog must exist before the client is attached, since onPageStarted shows
        // it.
        progressDialog.setTitle(R.string.lab_dialog_LoadCalendar);

        DemoWebViewClient demoWebView = new DemoWebViewClient();
        webView.setWebViewClient(demoWebView);

        // Ajouter l'interface "Android" pour permettre à la page WEB d'appeler nos fonctions
        webView.addJavascriptInterface(new JsBridge(), "Android");
    }

    // Cette classe contient les méthodes appelables par Javascript
    public class JsBridge {
        // Fonction appelée depuis la page WEB pour afficher une boîte de dialogue
        @JavascriptInterface
        public void confirmAndCloseDialog() {
            // Bridge calls come on a background thread: the dialog is built and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the activity only after the user taps OK, not when the page asks for it.
                    new AlertDialog.Builder(Act_DemoWebViewGetPass.this)
                            .setTitle(R.string.lab_title_Information)
                            .setMessage(R.string.msg_dialog_demo_sendPWD)
                            .setPositiveButton(R.string.Btn_OK,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Act_DemoWebViewGetPass.this.finish();
                                        }
                                    }
                            )
                    .show();
                }
            });
        }
    }

    private class DemoWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressDialog.show();
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hide() keeps the dialog so the next page load can show it again.
            progressDialog.hide();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            // Handles the Up button that onCreate turned on in the action bar.
            DisplayUtils.navigateUp(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
