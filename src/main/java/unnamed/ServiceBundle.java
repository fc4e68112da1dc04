/*
 * Immutable holder grouping three service references, stored as given without checks.
 */
package unnamed;

public final class ServiceBundle {
   public final PrimaryService primary;
   public final SecondaryService secondary;
   public final TertiaryService tertiary;

   public ServiceBundle(PrimaryService primary, SecondaryService secondary, TertiaryService tertiary) {
      this.primary = primary;
      this.secondary = secondary;
      this.tertiary = tertiary;
   }
}
