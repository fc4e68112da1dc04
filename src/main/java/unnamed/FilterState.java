/*
 * Immutable bundle of a filter's key, filter list, value range and label, with UNSET fixed at 0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterState {
   public static final int UNSET;
   public final FilterKey key;
   public final List filters;
   public final ValueRange range;
   public final String label;

   static {
      UNSET = 0;
      Collections.unmodifiableList(new ArrayList<>());
   }

   public FilterState(FilterKey key, List filters, ValueRange range, String label) {
      this.key = key;
      // The list is stored as passed, so changes the caller later makes to it show through here.
      this.filters = filters;
      this.range = range;
      this.label = label;
   }
}
