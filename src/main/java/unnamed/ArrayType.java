/*
 * Value type that pairs an element TypeName with an array depth. It supplies equality, hashing and
 * a nested Kotlin Array rendering.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public final class ArrayType {
   public final TypeName elementType;
   public final int dimensions;

   public ArrayType(TypeName elementType, int dimensions) {
      this.elementType = elementType;
      this.dimensions = dimensions;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ArrayType) {
            ArrayType that = (ArrayType)other;
            if (this.elementType.equals(that.elementType) && this.dimensions == that.dimensions) {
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
      // Combines both fields as element hash times 31 plus dimensions, matching equals, which
      // compares both fields.
      return Integer.hashCode(this.dimensions) + this.elementType.hashCode() * 31;
   }

   @Override
   public final String toString() {
      // One "kotlin/Array<" wrapper per dimension around the element type.
      StringBuilder builder = new StringBuilder();

      // With dimensions 2 and an element that prints as kotlin/Int, the result is
      // kotlin/Array<kotlin/Array<kotlin/Int>>. With dimensions 0 or less, only the element is
      // printed.
      for(int i = 0; i < this.dimensions; ++i) {
         builder.append("kotlin/Array<");
      }

      builder.append(this.elementType);

      for(int i = 0; i < this.dimensions; ++i) {
         builder.append(">");
      }

      return builder.toString();
   }
}
