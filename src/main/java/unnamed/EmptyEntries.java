/*
 * Annotations set that always holds nothing. isEmpty is true, iteration gives
 * EmptyIterator.INSTANCE, and findAnnotation returns null. hasAnnotation defers to
 * BitmapUtils.hasAnnotation.
 */
package unnamed;

import java.util.Iterator;
import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class EmptyEntries implements Annotations {
   @Override
   public final boolean hasAnnotation(FqName name) {
      return BitmapUtils.hasAnnotation(this, name);
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final Iterator iterator() {
      return EmptyIterator.INSTANCE;
   }

   @Override
   public final Annotation findAnnotation(FqName name) {
      // getClass() throws NullPointerException for a null name, so null is rejected even though
      // the answer is always null.
      name.getClass();
      return null;
   }

   @Override
   public final String toString() {
      return "EMPTY";
   }
}
