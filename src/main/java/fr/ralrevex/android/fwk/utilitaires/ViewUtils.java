package fr.ralrevex.android.fwk.utilitaires;

import android.graphics.Rect;
import android.view.View;

/**
 * Outils sur les vues
 */
public final class ViewUtils {

	/**
	 * Fait défiler les conteneurs parents pour que la vue soit visible en entier
	 */
	public static void requestViewOnScreen(final View pView) {
		// après la mise en page, la vue venant souvent d'être rendue visible
		pView.post(new Runnable() {
			@Override
			public void run() {
				pView.requestRectangleOnScreen(new Rect(0, 0, pView.getWidth(), pView.getHeight()), false);
			}
		});
	}
}
