/*
 * ImmutableListBase over a list, marked RandomAccess so callers can prefer indexed access.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends ImmutableListBase implements RandomAccess {
   public RandomAccessList(List list) {
      super(list);
   }
}
