/*
 * Static pass-throughs to TextView's uniform auto-size, preset auto-size and font variation
 * setters, plus the step granularity getter. Each forwards its arguments unchanged, and
 * setFontVariation returns the platform's boolean result as is.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewCompatHelper {
    public static int getAutoSizeGranularity(TextView textView) {
        return textView.getAutoSizeStepGranularity();
    }

    public static void setAutoSizeUniform(TextView textView, int minTextSize, int maxTextSize, int granularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, granularity, unit);
    }

    public static void setAutoSizePresetSizes(TextView textView, int[] presetSizes, int unit) {
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, unit);
    }

    public static boolean setFontVariation(TextView textView, String fontVariationSettings) {
        return textView.setFontVariationSettings(fontVariationSettings);
    }
}
