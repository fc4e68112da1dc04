package fr.fendato.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static faces (DEFAULT, MONOSPACE, SERIF, SANS_SERIF) with a font read
 * from the assets, so every view that uses that face shows the app's font.
 */
public final class FontUtils {

    private FontUtils() {
    }

    public static void overrideFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (Exception e) {
            // A face that cannot be replaced keeps the system font.
            Log.e("FontUtils", "Can not set custom font " + fontAssetName + " instead of " + staticTypefaceFieldName, e);
        }
    }
}
