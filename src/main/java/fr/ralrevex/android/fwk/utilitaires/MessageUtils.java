package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.widget.Toast;

/**
 * Messages à l'utilisateur
 */
public final class MessageUtils {

	/**
	 * Affiche le message (ressource texte) en bas de l'écran
	 */
	public static void showMessage(Context pContext, int pMessageResId) {
		Toast.makeText(pContext, pMessageResId, Toast.LENGTH_LONG).show();
	}
}
