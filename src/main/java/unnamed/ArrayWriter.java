/*
 * Applies one element handler to each element of any Java array, primitive or object, in index
 * order.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayWriter extends ValueHandler {
   public final ValueHandler elementWriter;

   public ArrayWriter(ValueHandler elementWriter) {
      this.elementWriter = elementWriter;
   }

   @Override
   public final void apply(RequestAssembler mgr, Object val) {
      // A null array is skipped without touching mgr.
      if (val != null) {
         int len = Array.getLength(val);

         for(int i = 0; i < len; ++i) {
            this.elementWriter.apply(mgr, Array.get(val, i));
         }
      }

   }
}
