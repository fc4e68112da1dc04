/*
 * Mutable holder of a filter's visible, enabled and checked flags and its index.
 */
package unnamed;

public final class FilterOptions {
   public boolean visible;
   public boolean enabled;
   public boolean checked;
   public int index;
}
