package fr.ralrevex.android.fwk.graphique;

import android.graphics.Color;

/**
 * Utilitaire pour les couleurs.
 * 
 */
public final class ColorUtils
{

	/**
	 * Illumine une couleur.
	 * 
	 * @param pColor
	 *            La couleur
	 * @param pFactor
	 *            le facteur d'illumination ( > 1 )
	 * @return La couleur eclairee
	 */
	public static int illuminate(int pColor, float pFactor)
	{
		// All four returned components (hue, saturation, lightness, alpha) are fractions in 0..1.
		float lHsl[] = colorToHsl(pColor);

		// Only lightness is scaled, and it is capped at 1 so the 8-bit channels stay in range. For
		// example, lightness 0.6 times 2 gives 1.2, which is held at 1.
		lHsl[2] = Math.min(1f, lHsl[2] * pFactor);

		return hslToColor(lHsl);
	}

	/**
	 * Transofrme une couleur en couleur HSL
	 * 
	 * @param pColor
	 *            couleur
	 * @return Valeurs de la couleur dans un tableau de flottant HSL et A
	 */
	public static float[] colorToHsl(int pColor)
	{
		float lRed = Color.red(pColor) / 255.0f;
		float lGreen = Color.green(pColor) / 255.0f;
		float lBlue = Color.blue(pColor) / 255.0f;

		// Ties between channels fall through to the later branch, and any of the tied values gives
		// the same max or min.
		float lMax = (lRed > lGreen && lRed > lBlue) ? lRed : ((lGreen > lBlue) ? lGreen : lBlue);

		float min = (lRed < lGreen && lRed < lBlue) ? lRed : ((lGreen < lBlue) ? lGreen : lBlue);

		float lHue;
		float lSaturation;
		float lLightness = (lMax + min) / 2;

		if (lMax == min)
		{
			lSaturation = lHue = 0;
		}
		else
		{
			float lDelta = lMax - min;

			// For a mid grey plus a small delta, the 0.5 split keeps the saturation denominator
			// positive.
			lSaturation = lLightness > 0.5f ? lDelta / (2 - lMax - min) : lDelta / (lMax + min);

			if (lRed > lGreen && lRed > lBlue)
			{
				// The +6 wraps a negative red-sector hue into 0..6 before it is divided by 6 on
				// line 75.
				lHue = (lGreen - lBlue) / lDelta + (lGreen < lBlue ? 6 : 0);
			}
			else if (lGreen > lBlue)
			{
				lHue = (lBlue - lRed) / lDelta + 2;
			}
			else
			{
				lHue = (lRed - lGreen) / lDelta + 4;
			}

			lHue /= 6.0f;
		}

		return new float[]
		{ lHue, lSaturation, lLightness, Color.alpha(pColor) / 255.0f };
	}

	/**
	 * Transforme une couleur HSL en couleur ARGB 32 bits d'android
	 * 
	 * @param pHsl
	 *            Valeur HSL et A de la couleur
	 * @return Couleur
	 */
	public static int hslToColor(float[] pHsl)
	{
		float lRed, lGreen, lBlue;

		if (pHsl[1] == 0)
		{
			lRed = lGreen = lBlue = pHsl[2];
		}
		else
		{
			float lTemp2;

			lTemp2 = pHsl[2] < 0.5f ? pHsl[2] * (1f + pHsl[1]) : pHsl[2] + pHsl[1] - pHsl[2] * pHsl[1];
			float lTemp1 = 2f * pHsl[2] - lTemp2;

			// The offsets of plus and minus one third can leave 0..1, and HueToRgb wraps them back
			// into range.
			lRed = ColorUtils.HueToRgb(lTemp1, lTemp2, (float)(pHsl[0] + 1f / 3f));
			lGreen = ColorUtils.HueToRgb(lTemp1, lTemp2, pHsl[0]);
			lBlue = ColorUtils.HueToRgb(lTemp1, lTemp2, (float)(pHsl[0] - 1f / 3f));
		}

		// The cast truncates rather than rounds, so a round trip through HSL can lose one unit per
		// channel.
		return Color.argb((int)(255 * pHsl[3]), (int)(255 * lRed),
				(int)(255 * lGreen), (int)(255 * lBlue));
	}

	/**
	 * Transforme temp value into rgb
	 * 
	 * @param pV1
	 * @param pV2
	 * @param pVh
	 * @return
	 */
	private static float HueToRgb(float pV1, float pV2, float pVh)
	{
		// The hue is wrapped by only one unit, so callers must pass values within -1..2.
		if (pVh < 0.0f)
		{
			pVh += 1.0f;
		}
		if (pVh > 1.0f)
		{
			pVh -= 1.0f;
		}

		if ((6.0f * pVh) < 1.0f)
			return (pV1 + (pV2 - pV1) * 6.0f * pVh);
		if ((2.0f * pVh) < 1.0f)
			return (pV2);
		if ((3.0f * pVh) < 2.0f)
			return (pV1 + (pV2 - pV1) * ((2.0f / 3.0f) - pVh) * 6.0f);
		return pV1;
	}

}
