package unnamed;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int NONE = Color.TRANSPARENT;

    static {
        new ThreadLocal();
    }

    public static int xyzToColor(double d, double d2, double d3) {
        double d4 = (((d2 * (-1.5372d)) + (d * 3.2406d)) + ((-0.4986d) * d3)) / 100.0d;
        double d5 = (((d2 * 1.8758d) + (d * (-0.9689d))) + (d3 * 0.0415d)) / 100.0d;
        double d6 = (((d2 * (-0.204d)) + (d * 0.0557d)) + (d3 * 1.057d)) / 100.0d;
        double dPow = d4 > 0.0031308d ? (Math.pow(d4, 0.4166666666666667d) * 1.055d) - 0.055d : d4 * 12.92d;
        double dPow2 = d5 > 0.0031308d ? (Math.pow(d5, 0.4166666666666667d) * 1.055d) - 0.055d : d5 * 12.92d;
        double dPow3 = d6 > 0.0031308d ? (Math.pow(d6, 0.4166666666666667d) * 1.055d) - 0.055d : d6 * 12.92d;
        int iMin = (int) Math.round(dPow * 255.0d);
        if (iMin < 0) {
            iMin = 0;
        } else {
            iMin = Math.min(iMin, 255);
        }
        int iMin2 = (int) Math.round(dPow2 * 255.0d);
        if (iMin2 < 0) {
            iMin2 = 0;
        } else {
            iMin2 = Math.min(iMin2, 255);
        }
        int iMin3 = (int) Math.round(dPow3 * 255.0d);
        if (iMin3 < 0) {
            iMin3 = 0;
        } else {
            iMin3 = Math.min(iMin3, 255);
        }
        return Color.rgb(iMin, iMin2, iMin3);
    }

    public static int blendColors(int i, int i2) {
        int iAlpha = Color.alpha(i2);
        int iAlpha2 = Color.alpha(i);
        int i3 = 255 - ((255 - iAlpha2) * (255 - iAlpha)) / 255;
        return Color.argb(i3, blendChannel(Color.red(i), iAlpha2, Color.red(i2), iAlpha, i3), blendChannel(Color.green(i), iAlpha2, Color.green(i2), iAlpha, i3), blendChannel(Color.blue(i), iAlpha2, Color.blue(i2), iAlpha, i3));
    }

    public static int blendChannel(int i, int i2, int i3, int i4, int i5) {
        if (i5 != 0) {
            return (((255 - i2) * (i3 * i4)) + (i * 255 * i2)) / (i5 * 255);
        }
        return 0;
    }

    public static int withAlpha(int i, int i2) {
        if (i2 < 0 || i2 > 255) {
            ThrowHelper.throwIllegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
        return (i & 16777215) | (i2 << 24);
    }
}
