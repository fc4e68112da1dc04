/*
 * Holds matched text and its index range, with equality, hashing and printing based on both.
 */
package unnamed;

public final class MatchGroup {
   public final String value;
   public final IntRange range;

   public MatchGroup(String value, IntRange range) {
      this.value = value;
      this.range = range;
   }

   @Override
   public final boolean equals(Object other) {
      // Same instance is equal at once; otherwise both value and range must be equal, and null
      // fields throw.
      if(this != other) {
         if(other instanceof MatchGroup) {
            MatchGroup group = (MatchGroup)other;
            if(this.value.equals(group.value) && this.range.equals(group.range)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.value.hashCode();
      // Standard 31-multiplier combination: value's hash × 31 plus range's hash.
      return hash * 31 + this.range.hashCode();
   }

   @Override
   public final String toString() {
      // Prints as MatchGroup(value=..., range=...), using the range's own toString.
      StringBuilder builder = new StringBuilder("MatchGroup(value=");
      builder.append(this.value);
      builder.append(", range=");
      builder.append(this.range);
      builder.append(')');
      return builder.toString();
   }
}
