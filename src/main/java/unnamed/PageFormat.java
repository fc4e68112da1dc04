/*
 * Paper sizes A4 and A5; from matches a value against the constant names and falls back to A4 for
 * null or unknown values.
 */
package unnamed;

public enum PageFormat {
   A4,
   A5;

   public static PageFormat from(Object value) {
      PageFormat[] formats = values();

      for(int i = 0; i < values().length; ++i) {
         PageFormat format = formats[i];
         if (format.name().equals(value)) {
            return format;
         }
      }

      return A4;
   }
}
