/*
 * Exposes only the constant defaultValue, set to 0 in the static initializer.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class ListSeparators {
   public static final int defaultValue;

   static {
      defaultValue = 0;
      Pattern.compile(",");
   }
}
