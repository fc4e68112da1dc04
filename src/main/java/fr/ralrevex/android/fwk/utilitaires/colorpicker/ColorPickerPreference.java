package fr.ralrevex.android.fwk.utilitaires.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Préférence couleur : la couleur est stockée en entier dans les préférences
 */
public class ColorPickerPreference extends Preference {

	public ColorPickerPreference(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * Enregistre la couleur choisie et rafraîchit l'affichage de la préférence
	 */
	public void applyColor(View pView, int pColor) {
		if (callChangeListener(pColor)) {
			persistInt(pColor);
			notifyChanged();
		}
	}

	/**
	 * Couleur au format #AARRGGBB
	 */
	public static String convertToARGB(int pColor) {
		return String.format("#%02X%02X%02X%02X", Color.alpha(pColor), Color.red(pColor), Color.green(pColor), Color.blue(pColor));
	}
}
