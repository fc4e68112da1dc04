/*
 * Reads theme attributes once when constructed and uses them in blendAlpha to tint one specific
 * color. A color whose opaque form equals shadowColor is moved toward textColor by a fraction that
 * grows logarithmically with alpha / density. A faint accentColor overlay can then be added. Every
 * other color passes through unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

public final class ColorBlender {

    /**
     * Math.round(5.1) is 5; this is the alpha given to the accent overlay.
     */
    public static final int MAX_ALPHA_SCALE = (int) Math.round(5.1D);
    public final boolean enabled;
    public final float density;
    public final int textColor;
    public final int accentColor;
    public final int shadowColor;

    public ColorBlender(Context context) {
        int shadowColorInt;
        this.enabled = FileUtils.getContextThemeBoolean(context, 2130969258, false);

        Integer textColorNullable = CloseUtil.resolveColor(context, 2130969257);
        // Missing theme colors fall back to 0, and for accentColor that disables the overlay step.
        this.textColor = textColorNullable != null ? textColorNullable : 0;

        Integer accentColorNullable = CloseUtil.resolveColor(context, 2130969256);
        this.accentColor = accentColorNullable != null ? accentColorNullable : 0;

        Integer shadowNullable = CloseUtil.resolveColor(context, 2130969095);
        if (shadowNullable != null) {
            shadowColorInt = shadowNullable;
        } else {
            shadowColorInt = 0;
        }
        this.shadowColor = shadowColorInt;

        this.density = context.getResources().getDisplayMetrics().density;
    }

    public int blendAlpha(int color, float alpha) {
        // Compares the color with alpha forced to 255, so shadow colors at any transparency still
        // match.
        if (!this.enabled || ColorUtils.withAlpha(color, 255) != this.shadowColor) {
            return color;
        }

        float fraction = 0.0F;
        if (!(this.density <= 0.0F) && !(alpha <= 0.0F)) {
            fraction = alpha / this.density;
            float logElevation = (float) Math.log1p((double) fraction);
            // With alpha 4 and density 2, the fraction is 2. log1p(2) is about 1.0986, and (1.0986
            // * 4.5 + 2) / 100 is about 0.069. The result is capped at 1.
            fraction = Math.min((logElevation * 4.5F + 2.0F) / 100.0F, 1.0F);
        }

        // The caller's original alpha is kept aside and reapplied to the blended result on return.
        int alphaScaled = Color.alpha(color);
        int blendedColor = CloseUtil.interpolateColor(fraction, ColorUtils.withAlpha(color, 255), this.textColor);

        // There is no overlay when the fraction is 0, which happens for zero or negative alpha or
        // density.
        if (fraction > 0.0F && this.accentColor != 0) {
            int overlayColor = ColorUtils.withAlpha(this.accentColor, MAX_ALPHA_SCALE);
            blendedColor = ColorUtils.blendColors(overlayColor, blendedColor);
        }

        return ColorUtils.withAlpha(blendedColor, alphaScaled);
    }
}
