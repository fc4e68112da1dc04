/*
 * Type constructor for a captured projection. It wraps one projection argument, has no classifier
 * descriptor and no type parameters, is never denotable, and computes its supertypes lazily on
 * first read. Equality and hashing both go through outerCaptured when it is set, so a constructor
 * and any constructor built with it as outerCaptured compare equal and hash alike.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class CapturedTypeConstructor implements ProjectionTypeConstructor {
   public final Argument projection;
   public TypeSupplier typeParameter;
   public final CapturedTypeConstructor outerCaptured;
   public final Parameter2 typeVariable;
   public final Lazy supertypes;

   /**
    * Convenience constructor in which bit 2 of mask drops the supplier and bit 8 drops the type
    * variable, each becoming null; outerCaptured is always null here. For example, mask 10 (8 | 2)
    * passes null for both.
    */
   public CapturedTypeConstructor(Argument projection, SupertypesSupplier supplier, Parameter2 typeVariable, int mask) {
      this(projection, (mask & 2) != 0 ? null : supplier, null, (mask & 8) != 0 ? null : typeVariable);
   }

   public CapturedTypeConstructor(Argument projection, TypeSupplier typeParameter, CapturedTypeConstructor outerCaptured, Parameter2 typeVariable) {
      // Only the projection is null-checked, and this happens before anything is stored; the other
      // arguments may be null.
      projection.getClass();
      super();
      this.projection = projection;
      this.typeParameter = typeParameter;
      this.outerCaptured = outerCaptured;
      this.typeVariable = typeVariable;
      // Supertypes are not computed here; the deferred call produces them the first time the lazy
      // value is read.
      this.supertypes = DrawableUtils2.lazyOf(
         LazyThreadSafetyMode.PUBLICATION, new DeferredCall(this, 11)
      );
   }

   @Override
   public final Classifier getDescriptor() {
      return null;
   }

   @Override
   public final Collection getSupertypes() {
      // A lazy result of null is reported as the empty list, so callers never receive null.
      List value = (List)this.supertypes.getValue();
      return (Collection)(value != null ? value : Collections.EMPTY_LIST);
   }

   @Override
   public final boolean isDenotable() {
      return false;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      Class otherClass;
      if (other != null) {
         otherClass = other.getClass();
      } else {
         otherClass = null;
      }
      // Requires exactly this class, so null or an object of any other type is unequal.
      if (!CapturedTypeConstructor.class.equals(otherClass)) {
         return false;
      }

      other.getClass();
      CapturedTypeConstructor that = (CapturedTypeConstructor)other;
      // Constructors are compared by the original they were captured from
      CapturedTypeConstructor outer = this.outerCaptured;
      // Example: if b was built with outerCaptured a, then a.equals(b) compares a with a and
      // holds; two constructors without outerCaptured are equal only when they are the same
      // object.
      CapturedTypeConstructor original = outer != null ? outer : this;
      CapturedTypeConstructor otherOuter = that.outerCaptured;
      return original == (otherOuter != null ? otherOuter : that);
   }

   @Override
   public final ElementRef getElementRef() {
      // The element reference is derived from the projection's type, which must be non-null.
      KotlinType type = this.projection.getType();
      type.getClass();
      return TypeHelpers.elementRefOf(type);
   }

   @Override
   public final List getParameters() {
      return Collections.EMPTY_LIST;
   }

   @Override
   public final Argument getProjection() {
      return this.projection;
   }

   @Override
   public final int hashCode() {
      // Matches equals: a constructor with outerCaptured takes that constructor's hash, otherwise
      // it uses its own identity hash from Object.
      CapturedTypeConstructor outer = this.outerCaptured;
      int ownHash = super.hashCode();
      return outer != null ? outer.hashCode() : ownHash;
   }

   @Override
   public final String toString() {
      return "CapturedType(" + this.projection + ")";
   }
}
