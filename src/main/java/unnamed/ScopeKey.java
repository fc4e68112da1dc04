/*
 * Value key made of a set of scopes and an optional parent. Two keys are equal when their sets are
 * equal and RuntimeHelpers.areEqual accepts their parents. EMPTY holds an empty set and no parent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class ScopeKey {
   public static final ScopeKey EMPTY;
   public final Set scopes;
   public final DialogUtils parent;

   static {
      ArrayList emptyList = new ArrayList();
      EMPTY = new ScopeKey(CollectionUtils.toSet(emptyList), (DialogUtils)null);
   }

   public ScopeKey(Set scopes, DialogUtils parent) {
      this.scopes = scopes;
      this.parent = parent;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof ScopeKey) {
         ScopeKey otherKey = (ScopeKey)other;
         if (otherKey.scopes.equals(this.scopes) && RuntimeHelpers.areEqual(otherKey.parent, this.parent)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      // 1517 is 41 * 37, so the hash is 41 * (41 * 37 + scopes hash) + parent hash. For EMPTY,
      // whose empty set hashes to 0, the result is 62197.
      int hash = 41 * (1517 + this.scopes.hashCode());
      DialogUtils parent = this.parent;
      int parentHash;
      if (parent != null) {
         parentHash = parent.hashCode();
      } else {
         parentHash = 0;
      }

      return hash + parentHash;
   }
}
