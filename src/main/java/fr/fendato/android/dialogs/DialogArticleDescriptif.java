/*
 * Opens a dialog whose WebView, with JavaScript enabled, loads the given URL when
 * Utils.isXOLConnexionOK reports the connection usable. Otherwise no layout is set and a message
 * is shown instead, worded for a network error when Utils.my_IsNetworkError is set and for the XOL
 * connection being off in the other case.
 */
package fr.fendato.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.webkit.WebView;

import fr.ralrevex.android.fwk.utilitaires.Utils;
import fr.fendato.android.ND2.R;

/**
 * boite de dialogue du document en html
 *
 */
public class DialogArticleDescriptif extends Dialog {

    /**
     * Assigned only when the connection check passes; it stays null on the message path.
     */
    private WebView _myWebView;

    public DialogArticleDescriptif(final Context pContext, String pUrl) {

        super(pContext);

        if (Utils.isXOLConnexionOK(pContext)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialogfortest);
            setCanceledOnTouchOutside(true);
            _myWebView = findViewById(R.id.WebViewForTest);
            _myWebView.getSettings().setJavaScriptEnabled(true);
            _myWebView.loadUrl(pUrl);
        } else {
            Resources lRes = pContext.getResources();
            // Traitement de l'erreur de connexion
            if (Utils.my_IsNetworkError)
                Utils.ShowMessage(lRes.getString(R.string.msg_Title_Error_NetworkConnexion), lRes.getString(R.string.msg_Error_NetworkConnexion), pContext);
            else {
                Utils.ShowMessage(lRes.getString(R.string.pref_NetWork_alert), lRes.getString(R.string.pref_NetWork_XOL_False), pContext);
            }
        }
    }
}
