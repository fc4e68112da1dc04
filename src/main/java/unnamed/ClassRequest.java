/*
 * Pairs a class identifier with a list and gives them value-based equals, hashCode and toString,
 * so two requests built from equal parts compare equal.
 */
package unnamed;

import java.util.List;

public final class ClassRequest {
   public final ClassIdentifier classId;
   public final List typeParametersCount;

   public ClassRequest(ClassIdentifier classId, List typeParametersCount) {
      super();
      this.classId = classId;
      this.typeParametersCount = typeParametersCount;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ClassRequest) {
            ClassRequest request = (ClassRequest) other;
            // Both parts must match. typeParametersCount must be non-null, because its equals is
            // called on it directly.
            if (StringUtils3.areEqual(this.classId, request.classId) && this.typeParametersCount.equals(request.typeParametersCount)) {
               return true;
            }
         }
         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int classIdHash = this.classId.hashCode();
      // The two hashes are combined with a multiplier of 31: a classId hash of 2 and a list hash
      // of 5 give 5 + 2*31 = 67. Neither field may be null here.
      return this.typeParametersCount.hashCode() + classIdHash * 31;
   }

   @Override
   public final String toString() {
      return "ClassRequest(classId=" + this.classId + ", typeParametersCount=" + this.typeParametersCount
            + ")";
   }
}
