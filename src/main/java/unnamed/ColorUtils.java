/*
 * Colour helpers on packed ARGB ints: converting CIE XYZ to sRGB, compositing one colour over
 * another, and replacing a colour's alpha.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int NONE = Color.TRANSPARENT;

    static {
        new ThreadLocal();
    }

    /**
     * Expects XYZ on a 0–100 scale, hence the division by 100. It applies the standard
     * XYZ-to-linear-sRGB matrix, then the sRGB transfer curve (linear below 0.0031308, power 1/2.4
     * above). Each channel is clamped to 0–255, and the result is fully opaque. Example: 0, 0, 0
     * gives opaque black.
     */
    public static int xyzToColor(double x, double y, double z) {
        double r = (((y * (-1.5372d)) + (x * 3.2406d)) + ((-0.4986d) * z)) / 100.0d;
        double g = (((y * 1.8758d) + (x * (-0.9689d))) + (z * 0.0415d)) / 100.0d;
        double b = (((y * (-0.204d)) + (x * 0.0557d)) + (z * 1.057d)) / 100.0d;
        double srgbR = r > 0.0031308d ? (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d : r * 12.92d;
        double srgbG = g > 0.0031308d ? (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d : g * 12.92d;
        double srgbB = b > 0.0031308d ? (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d : b * 12.92d;
        int red = (int) Math.round(srgbR * 255.0d);
        if (red < 0) {
            red = 0;
        } else {
            red = Math.min(red, 255);
        }
        int green = (int) Math.round(srgbG * 255.0d);
        if (green < 0) {
            green = 0;
        } else {
            green = Math.min(green, 255);
        }
        int blue = (int) Math.round(srgbB * 255.0d);
        if (blue < 0) {
            blue = 0;
        } else {
            blue = Math.min(blue, 255);
        }
        return Color.rgb(red, green, blue);
    }

    /**
     * Source-over compositing of foreground on background. The result's alpha is 255 minus the
     * product of both transparencies, scaled by 255. Example: an opaque foreground gives alpha 255
     * and keeps its own channels; two fully transparent colours give 0.
     */
    public static int blendColors(int foreground, int background) {
        int backgroundAlpha = Color.alpha(background);
        int foregroundAlpha = Color.alpha(foreground);
        int alpha = 255 - ((255 - foregroundAlpha) * (255 - backgroundAlpha)) / 255;
        return Color.argb(alpha, blendChannel(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha), blendChannel(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha), blendChannel(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    public static int blendChannel(int foregroundChannel, int foregroundAlpha, int backgroundChannel, int backgroundAlpha, int alpha) {
        // Zero combined alpha means both inputs are fully transparent, so returning 0 avoids a
        // division by zero.
        if (alpha != 0) {
            return (((255 - foregroundAlpha) * (backgroundChannel * backgroundAlpha)) + (foregroundChannel * 255 * foregroundAlpha)) / (alpha * 255);
        }
        return 0;
    }

    public static int withAlpha(int color, int alpha) {
        // An alpha outside 0..255 is passed to ThrowHelper.throwIllegalArgument, and 0 is returned
        // only if control comes back.
        if (alpha < 0 || alpha > 255) {
            ThrowHelper.throwIllegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
        // 16777215 is 0xFFFFFF, which keeps the RGB bits. Example: withAlpha(0xFF112233, 128)
        // gives 0x80112233.
        return (color & 16777215) | (alpha << 24);
    }
}
