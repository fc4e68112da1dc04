/*
 * Pairs a PropertyKey with ClassData so that wrappers are compared and hashed by key alone;
 * classData plays no part in equals or hashCode.
 */
package unnamed;

public final class ClassIdWrapper {
   public final PropertyKey key;
   public final ClassData classData;

   public ClassIdWrapper(PropertyKey key, ClassData classData) {
      this.key = key;
      this.classData = classData;
   }

   @Override
   public final boolean equals(Object other) {
      return other instanceof ClassIdWrapper && StringUtils3.areEqual(this.key, ((ClassIdWrapper)other).key);
   }

   @Override
   public final int hashCode() {
      // hashCode dereferences key, so a wrapper with a null key cannot be hashed.
      return this.key.hashCode();
   }
}
