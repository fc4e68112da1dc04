/*
 * Static helpers that convert between Configuration locale lists and LocaleListCompat by
 * round-tripping through language-tag strings such as "en-US,fr-FR".
 */
package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public abstract class LocaleConfigs {
   public static void mergeLocaleChanges(Configuration previous, Configuration current, Configuration delta) {
      LocaleList previousLocales = previous.getLocales();
      LocaleList currentLocales = current.getLocales();
      // Delta is written only when the lists differ. For example, previous [en-US] and current
      // [fr-FR] copies fr-FR and the primary locale into delta; equal lists leave delta untouched.
      if (!previousLocales.equals(currentLocales)) {
         delta.setLocales(currentLocales);
         delta.locale = current.locale;
      }

   }

   public static LocaleListCompat getLocaleConfig(Configuration configuration) {
      return LocaleListCompat.forLanguageTags(configuration.getLocales().toLanguageTags());
   }

   public static void setDefaultLocales(LocaleListCompat locales) {
      LocaleList.setDefault(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
   }

   public static void applyLocales(Configuration configuration, LocaleListCompat locales) {
      configuration.setLocales(LocaleList.forLanguageTags(locales.impl.localeList.toLanguageTags()));
   }
}
