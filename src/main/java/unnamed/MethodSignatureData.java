/*
 * Value holder for a method signature's return type, value parameters, type parameters and errors,
 * with equality and hashing over all four fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MethodSignatureData {
   public final KotlinType returnType;
   public final List valueParameters;
   public final ArrayList typeParameters;
   public final List errors;

   public MethodSignatureData(KotlinType returnType, List valueParameters, ArrayList typeParameters, List errors) {
      this.returnType = returnType;
      this.valueParameters = valueParameters;
      this.typeParameters = typeParameters;
      this.errors = errors;
   }

   @Override
   public final boolean equals(Object other) {
      // The same instance is equal at once; otherwise the fields are compared with equals, so a
      // null returnType throws NullPointerException.
      if(this != other) {
         if(!(other instanceof MethodSignatureData)) {
            return false;
         }

         MethodSignatureData data = (MethodSignatureData)other;
         if(!this.returnType.equals(data.returnType) || !this.valueParameters.equals(data.valueParameters) || !this.typeParameters.equals(data.typeParameters) || !this.errors.equals(data.errors)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // 961 is 31*31, which spaces returnType and typeParameters one step further apart. E.g. with
      // all four hashes 1, ((1*961+1)*31+1)*961+1 gives 28659904. The hash uses only the fields
      // equals compares, so equal objects get equal hashes.
      int hash = this.returnType.hashCode() * 961;
      hash = (this.valueParameters.hashCode() + hash) * 31;
      hash = (this.typeParameters.hashCode() + hash) * 961;
      return this.errors.hashCode() + hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("MethodSignatureData(returnType=");
      builder.append(this.returnType);
      // receiverType=null and hasStableParameterNames=false are always printed as constants; this
      // class has no such fields.
      builder.append(", receiverType=");
      builder.append((Object)null);
      builder.append(", valueParameters=");
      builder.append(this.valueParameters);
      builder.append(", typeParameters=");
      builder.append(this.typeParameters);
      builder.append(", hasStableParameterNames=");
      builder.append(false);
      builder.append(", errors=");
      builder.append(this.errors);
      builder.append(')');
      return builder.toString();
   }
}
