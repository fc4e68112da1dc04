/*
 * A Lazy whose value is always null and whose string form is "null".
 */
package unnamed;

import java.io.Serializable;

public final class ClassFinder implements Lazy, Serializable {
   @Override
   public final Object getValue() {
      return null;
   }

   @Override
   public final String toString() {
      return "null";
   }
}
