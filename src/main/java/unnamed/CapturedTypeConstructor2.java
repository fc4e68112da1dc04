/*
 * A type constructor for a captured type projection: it has no declaration, no parameters, and it
 * is not denotable. Its single supertype depends on the projection's variance, and its built-ins
 * come from the constructor of the projected type.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CapturedTypeConstructor2 implements ProjectionTypeConstructor {
   public final Argument projection;
   public SupertypeCache supertypeCache;

   public CapturedTypeConstructor2(Argument projection) {
      this.projection = projection;
      boolean nontrivial;
      if (this.getProjection().getVariance() != Variance3.INVARIANT) {
         nontrivial = true;
      } else {
         nontrivial = false;
      }
   }

   @Override
   public Classifier getDeclarationDescriptor() {
      return null;
   }

   @Override
   public Collection getSupertypes() {
      TypeRef supertype;
      // For an out-projection of T the list is [T]; for an in-projection or an invariant one it is
      // [nullable Any].
      if (this.getProjection().getVariance() == Variance3.OUT_VARIANCE) {
         supertype = this.getProjection().getType();
      } else {
         supertype = this.getBuiltIns().getNullableAnyType();
      }

      return (Collection)BaseFormatter.listOf(supertype);
   }

   @Override
   public boolean isDenotable() {
      return false;
   }

   @Override
   public List getParameters() {
      return EmptyCollections.EMPTY_LIST;
   }

   @Override
   public ElementRef getBuiltIns() {
      // Built-ins are looked up through the projected type's own constructor on every call, so the
      // projection must always carry a type.
      ElementRef builtIns = this.getProjection().getType().getConstructor().getBuiltIns();
      return builtIns;
   }

   @Override
   public String toString() {
      return "CapturedTypeConstructor(" + this.getProjection() + ')';
   }

   @Override
   public Argument getProjection() {
      return this.projection;
   }
}
