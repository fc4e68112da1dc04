/*
 * Static wrappers that read and set the app's locales through the platform LocaleManager, which is
 * passed in as a plain Object.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class ApplicationLocalesHelper {
    public static LocaleList getApplicationLocales2(Object obj) {
        // The cast throws ClassCastException if obj is not a LocaleManager; the setter below has
        // the same rule.
        LocaleManager localeManager = (LocaleManager) obj;
        return localeManager.getApplicationLocales();
    }

    public static void setApplicationLocales2(Object obj, LocaleList localeList) {
        LocaleManager localeManager = (LocaleManager) obj;
        localeManager.setApplicationLocales(localeList);
    }

}
