/*
 * Static flags for reflective access. isApi27OrHigher is fixed when the class loads and is true on
 * Android 8.1 (API 27) and newer.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public abstract class ReflectionCompat {
   public static boolean reflectionAvailable;
   public static final boolean isApi27OrHigher;
   public static Method cachedMethod;

   static {
      boolean atLeast27;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
         atLeast27 = true;
      } else {
         atLeast27 = false;
      }

      isApi27OrHigher = atLeast27;
   }
}
