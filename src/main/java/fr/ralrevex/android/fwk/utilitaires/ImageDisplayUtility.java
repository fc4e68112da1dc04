package fr.ralrevex.android.fwk.utilitaires;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Affiche dans une ImageView une image lue sur le stockage
 */
public final class ImageDisplayUtility {

	/**
	 * Affiche l'image du fichier pPath ; un fichier absent ou illisible laisse l'image en place
	 */
	public static void display(Context pContext, String pPath, ImageView pImageView) {
		Drawable lDrawable = Utils.getDrawableFromSdCard(pContext, pPath);
		if (lDrawable != null) {
			pImageView.setImageDrawable(lDrawable);
		}
	}

	public static void displayImage(Context pContext, String pPath, ImageView pImageView) {
		display(pContext, pPath, pImageView);
	}
}
