/*
 * Immutable WildcardType that keeps at most one lower bound and exactly one upper bound, both
 * canonicalized by TypeUtils. A lower bound forces the upper bound to be Object, giving the two
 * forms "? super X" and "? extends Y", or "?" when Y is Object. equals compares against any
 * WildcardType through DrawableUtils2.typesEqual.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl implements WildcardType {
   public final Type lowerBound;
   public final Type upperBound;

   public WildcardTypeImpl(Type[] upperBounds, Type[] lowerBounds) {
      // Rejects more than one lower bound, or anything other than exactly one upper bound.
      if (lowerBounds.length > 1) {
         ArgumentChecks.fail();
         throw null;
      } else if (upperBounds.length != 1) {
         ArgumentChecks.fail();
         throw null;
      } else if (lowerBounds.length == 1) {
         Type lower = lowerBounds[0];
         lower.getClass();
         TypeUtils.checkNotPrimitive(lower);
         // A lower bound requires the upper bound to be exactly Object.class: bounds {Object} and
         // {String} are accepted, while {Number} and {String} are rejected.
         if (upperBounds[0] != Object.class) {
            ArgumentChecks.fail();
            throw null;
         } else {
            this.lowerBound = TypeUtils.canonicalize(lower);
            this.upperBound = Object.class;
         }
      } else {
         Type upper = upperBounds[0];
         // Throws NullPointerException on a null upper bound before the primitive check.
         upper.getClass();
         TypeUtils.checkNotPrimitive(upper);
         this.lowerBound = null;
         this.upperBound = TypeUtils.canonicalize(upper);
      }
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof WildcardType && DrawableUtils2.typesEqual(this, (WildcardType)other);
   }

   @Override
   public final Type[] getLowerBounds() {
      Type lower = this.lowerBound;
      if (lower != null) {
         return new Type[]{lower};
      } else {
         // Without a lower bound, the shared empty array is returned rather than a new one.
         Type[] empty = TypeUtils.EMPTY_TYPES;
         return empty;
      }
   }

   @Override
   public final Type[] getUpperBounds() {
      // A new array on each call, so callers cannot change the stored bound.
      return new Type[]{this.upperBound};
   }

   @Override
   public final int hashCode() {
      Type lower = this.lowerBound;
      int lowerHash;
      if (lower != null) {
         lowerHash = lower.hashCode() + 31;
      } else {
         lowerHash = 1;
      }

      int upperHash = this.upperBound.hashCode();
      // Evaluates as (upperHash + 31) ^ lowerHash; with no lower bound, this is (upperHash + 31) ^
      // 1.
      return upperHash + 31 ^ lowerHash;
   }

   @Override
   public final String toString() {
      Type lower = this.lowerBound;
      if (lower != null) {
         return "? super " + TypeUtils.typeToString(lower);
      } else {
         Type upper = this.upperBound;
         return upper == Object.class ? "?" : "? extends " + TypeUtils.typeToString(upper);
      }
   }
}
