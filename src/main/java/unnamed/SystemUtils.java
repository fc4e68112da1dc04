package unnamed;

import android.os.PowerManager;

import java.util.Locale;

public abstract class SystemUtils {

    /**
     * Returns whether battery saver is turned on in the device.
     *
     * @param powerManager the powerManager instance to use
     * @return whether battery saver is turned on
     */
    public static boolean isPowerSaveEnabled(final PowerManager powerManager) {
        // PowerManager.isPowerSaveMode needs API 21 or later.
        return powerManager.isPowerSaveMode();
    }

    /**
     * Returns a language tag representing a {@link Locale}.
     *
     * @param locale the locale
     * @return a language tag
     */
    public static String localeToLanguageTag(final Locale locale) {
        // Gives a BCP 47 tag, e.g. "en-US" for Locale.US.
        return locale.toLanguageTag();
    }
}
