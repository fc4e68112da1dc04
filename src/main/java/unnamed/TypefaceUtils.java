/*
 * A static wrapper over Typeface.create with an explicit weight and italic flag. That overload
 * exists from Android API 28.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class TypefaceUtils {

    public static Typeface create(Typeface familyName, int weight, boolean isItalic) {
        return Typeface.create(familyName, weight, isItalic);
    }
}
