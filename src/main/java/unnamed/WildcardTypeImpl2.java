/*
 * Value type for a Java wildcard such as ? extends Number or ? super Integer, holding at most one
 * bound of each kind. The constructor checks the bounds and stores each as a single field, the
 * getters rebuild arrays, and equality is left to DrawableUtils2.typesEqual against any
 * WildcardType.
 */
package unnamed;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class WildcardTypeImpl2 implements WildcardType {
   public final Type upperBound;
   public final Type lowerBound;

   public WildcardTypeImpl2(Type[] upperBounds, Type[] lowerBounds) {
      // Rules: at most one lower bound, exactly one upper bound, and when there is a lower bound
      // the upper bound must be Object; each broken rule calls ArgumentChecks.fail.
      if (lowerBounds.length > 1) {
         ArgumentChecks.fail();
         throw null;
      } else if (upperBounds.length != 1) {
         ArgumentChecks.fail();
         throw null;
      } else if (lowerBounds.length == 1) {
         lowerBounds[0].getClass();
         DrawableUtils2.validateType(lowerBounds[0]);
         if (upperBounds[0] != Object.class) {
            ArgumentChecks.fail();
            throw null;
         } else {
            this.lowerBound = lowerBounds[0];
            this.upperBound = Object.class;
         }
      } else {
         upperBounds[0].getClass();
         DrawableUtils2.validateType(upperBounds[0]);
         this.lowerBound = null;
         this.upperBound = upperBounds[0];
      }
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof WildcardType && DrawableUtils2.typesEqual(this, (WildcardType)other);
   }

   @Override
   public final Type[] getLowerBounds() {
      Type lower = this.lowerBound;
      // Returns a new one-element array, or the shared empty array when there is no lower bound.
      return (Type[])(lower != null ? new Type[]{lower} : DrawableUtils2.EMPTY_TYPE_ARRAY);
   }

   @Override
   public final Type[] getUpperBounds() {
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

      // The + binds before ^, so with no lower bound this is 1 ^ (upper.hashCode() + 31).
      return lowerHash ^ this.upperBound.hashCode() + 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      Type bound = this.lowerBound;
      String boundName;
      if (bound != null) {
         builder.append("? super ");
         boundName = DrawableUtils2.typeToString(bound);
      } else {
         bound = this.upperBound;
         // An unbounded wildcard, with upper bound Object and no lower bound, prints as just ?.
         if (bound == Object.class) {
            return "?";
         }

         builder.append("? extends ");
         boundName = DrawableUtils2.typeToString(bound);
      }

      builder.append(boundName);
      return builder.toString();
   }
}
