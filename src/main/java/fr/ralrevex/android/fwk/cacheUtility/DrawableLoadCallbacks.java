package fr.ralrevex.android.fwk.cacheUtility;

import android.graphics.drawable.Drawable;

/**
 * Rappels de fin de chargement d'une image par l'ImageFetcher
 */
public final class DrawableLoadCallbacks {

	public interface OnLoadDrawableListener {
		void onLoadDrawableFinished(Drawable drawableResult);
	}
}
