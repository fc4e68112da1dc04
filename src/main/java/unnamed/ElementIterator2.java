/*
 * Iterates the elements array of an ElementSequence owner, calling verifyUnchanged before each
 * step and recording the returned position in lastIndex.
 */
package unnamed;

import java.util.Iterator;

public final class ElementIterator2 extends BaseView implements Iterator, MappedMarker {
   public ElementIterator2(ElementSequence item) {
      super(item);
   }

   @Override
   public final Object next() {
      this.verifyUnchanged();
      Object result;
      // Bounds on the owner's length, not the array's capacity; the null assignment after
      // throwNoSuchElement only satisfies definite assignment.
      if (this.index < ((ElementSequence)this.owner).length) {
         int current = this.index++;
         this.lastIndex = current;
         result = ((ElementSequence)this.owner).elements[current];
         this.moveToNext();
      } else {
         ExceptionThrowers.throwNoSuchElement();
         result = null;
      }

      return result;
   }
}
