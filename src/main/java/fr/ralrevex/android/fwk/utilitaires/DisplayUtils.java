/*
 * Static display helpers, most of which just forward to Utils under other names; scaleDrawable is
 * the only one with logic of its own. The three dp converters call the same Utils method with the
 * same arguments and return the same result. logException and logError(Throwable) are also
 * equivalent.
 */
package fr.ralrevex.android.fwk.utilitaires;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Outils d'affichage : conversions de tailles, images, transitions, traces
 */
public final class DisplayUtils {

	public static int dpToPx(Context pContext, float pDp) {
		return Utils.getPxFromDp(pContext, pDp);
	}

	public static int toPixels(Context pContext, float pDp) {
		return Utils.getPxFromDp(pContext, pDp);
	}

	public static int convertToPixels(Context pContext, float pDp) {
		return Utils.getPxFromDp(pContext, pDp);
	}

	/**
	 * Image lue sur le stockage, null si le fichier n'existe pas
	 */
	public static Drawable loadDrawable(Context pContext, String pPath) {
		return Utils.getDrawableFromSdCard(pContext, pPath);
	}

	/**
	 * Image redimensionnée à la hauteur demandée en gardant ses proportions ; null reste null
	 */
	public static Drawable scaleDrawable(Context pContext, Drawable pDrawable, int pHeight) {
		// null and non-bitmap drawables fail the instanceof test and come back as they are, as do
		// bitmaps without a positive intrinsic height.
		if (!(pDrawable instanceof BitmapDrawable) || pDrawable.getIntrinsicHeight() <= 0) {
			return pDrawable;
		}
		Bitmap lBitmap = ((BitmapDrawable) pDrawable).getBitmap();
		// The width follows the height ratio, rounded: a 300×200 bitmap scaled to height 50
		// becomes 75×50.
		int lWidth = Math.round((float) lBitmap.getWidth() * pHeight / lBitmap.getHeight());
		// Both sizes are raised to at least 1, since createScaledBitmap rejects zero or negative
		// dimensions.
		return new BitmapDrawable(pContext.getResources(), Bitmap.createScaledBitmap(lBitmap, Math.max(lWidth, 1), Math.max(pHeight, 1), true));
	}

	public static void applyTransition(Activity pActivity) {
		Utils.startTransition(pActivity);
	}

	public static void navigateUp(Activity pActivity) {
		Utils.backToHome(pActivity);
	}

	public static float round(double pValue, int pPrecision) {
		return Utils.roundFloat(pValue, pPrecision);
	}

	public static String getVersionName(Context pContext) {
		return Utils.getVersionName(pContext);
	}

	public static int getVersionCode(Context pContext) {
		return Utils.getApplicationVersionCode(pContext);
	}

	public static void logException(Throwable pThrowable) {
		Utils.printStackTrace(pThrowable);
	}

	public static void logError(Throwable pThrowable) {
		Utils.printStackTrace(pThrowable);
	}

	public static void logError(String pTag, String pMessage) {
		// The tag and the message are joined with " : " into the single string Utils.printError
		// takes.
		Utils.printError(pTag + " : " + pMessage);
	}
}
