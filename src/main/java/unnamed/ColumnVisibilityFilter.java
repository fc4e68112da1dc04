/*
 * Visits declarations, resolves each one's name for the given column, and checks that name against
 * the hidden, visible and dropped sets in that order. A match writes its visibility into the
 * shared ValueHolder. process returns true while nothing has been decided and false once a value
 * is set. getResult gives NOT_CONSIDERED when no declaration ever matched.
 */
package unnamed;

public final class ColumnVisibilityFilter extends ZipUtils {
   public final String columnName;
   public final ValueHolder state;

   @Override
   public final boolean process(Object t) {
      String name = DeclarationUtils.resolveName((Declaration)t, this.columnName);
      if (VisibilityRules.hidden.contains(name)) {
         this.state.value = ColumnVisibility.HIDDEN;
      } else if (VisibilityRules.visible.contains(name)) {
        this.state.value = ColumnVisibility.VISIBLE;
      } else if (VisibilityRules.dropped.contains(name)) {
        this.state.value = ColumnVisibility.DROP;
      }

      boolean undecided;
      if (this.state.value == null) {
         undecided = true;
      } else {
         undecided = false;
      }

      return undecided;
   }

   @Override
   public final Object getResult() {
      return this.state.value != null ? this.state.value : ColumnVisibility.NOT_CONSIDERED;
   }

   public ColumnVisibilityFilter(String columnName, ValueHolder state) {
      this.columnName = columnName;
      this.state = state;
   }
}
