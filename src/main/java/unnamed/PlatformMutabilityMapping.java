/*
 * Value type that ties a Java class name to its Kotlin read-only and mutable counterparts. equals,
 * hashCode and toString use all three names. Two mappings are equal only when all three names are
 * equal, and equal mappings hash alike. All three names must be non-null, because equals and
 * hashCode call methods on them directly.
 */
package unnamed;

public final class PlatformMutabilityMapping {
   public final QualifiedClassName javaClass;
   public final QualifiedClassName kotlinReadOnly;
   public final QualifiedClassName kotlinMutable;

   public PlatformMutabilityMapping(QualifiedClassName javaClass, QualifiedClassName kotlinReadOnly, QualifiedClassName kotlinMutable) {
      this.javaClass = javaClass;
      this.kotlinReadOnly = kotlinReadOnly;
      this.kotlinMutable = kotlinMutable;
   }

   @Override
   public final boolean equals(Object other) {
      // The same instance is equal at once; otherwise the other object must be a
      // PlatformMutabilityMapping whose three names are pairwise equal, and any other type gives
      // false.
      if (this != other) {
         if (other instanceof PlatformMutabilityMapping) {
            PlatformMutabilityMapping mapping = (PlatformMutabilityMapping) other;
            if (this.javaClass.equals(mapping.javaClass) && this.kotlinReadOnly.equals(mapping.kotlinReadOnly) && this.kotlinMutable.equals(mapping.kotlinMutable)) {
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
      // Folds the names with multiplier 31 as (javaClass*31 + kotlinReadOnly)*31 + kotlinMutable;
      // for hashes 1, 2 and 3 that is (31+2)*31+3 = 1026.
      return this.kotlinMutable.hashCode() + ((this.kotlinReadOnly.hashCode() + this.javaClass.hashCode() * 31) * 31);
   }

   @Override
   public final String toString() {
      QualifiedClassName javaClass = this.javaClass;
      QualifiedClassName kotlinReadOnly = this.kotlinReadOnly;
      QualifiedClassName kotlinMutable = this.kotlinMutable;
      StringBuilder builder = new StringBuilder();
      builder.append("PlatformMutabilityMapping(javaClass=");
      builder.append(javaClass);
      builder.append(", kotlinReadOnly=");
      builder.append(kotlinReadOnly);
      builder.append(", kotlinMutable=");
      builder.append(kotlinMutable);
      builder.append(')');
      return builder.toString();
   }
}
