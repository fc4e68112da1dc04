/*
 * A filter that accepts items until the predicate first matches; it rejects the matching item and
 * every later one, and records the match in a one-element array supplied by the caller.
 */
package unnamed;

public final class FirstMatchPredicate extends ZipUtils {
   public final Callback3 predicate;
   public final boolean[] matched;

   public FirstMatchPredicate(Callback3 predicate, boolean[] matched) {
      super();
      this.predicate = predicate;
      this.matched = matched;
   }

   @Override
   public final Object getMatchedFlag() {
      return this.matched[0];
   }

   @Override
   public final boolean accept(Object item) {
      boolean matches = (Boolean) this.predicate.invoke(item);
      boolean[] flags = this.matched;
      if(matches) {
         flags[0] = true;
      }

      return !flags[0];
   }
}
