/*
 * Represents a type bounded by a lower and an upper BoundType, implementing the Kotlin
 * KotlinTypeMarker contract. Arguments, attributes, type head, nullability and member lookup are
 * all read from the BoundType a subclass returns from getDelegate, so the subclass decides which
 * bound answers. Only getMemberLookup can be overridden, and toString renders through
 * TypeRenderer.DEFAULT.
 */
package unnamed;

import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

public abstract class AbstractKotlinTypeWrapper extends TypeBuilder implements KotlinTypeMarker {
   public final BoundType lowerBound;
   public final BoundType upperBound;

   public AbstractKotlinTypeWrapper(BoundType lowerBound, BoundType upperBound) {
      super();
      // getClass() on each bound throws NullPointerException before any field is assigned, so
      // neither bound may be null.
      lowerBound.getClass();
      upperBound.getClass();
      this.lowerBound = lowerBound;
      this.upperBound = upperBound;
   }

   @Override
   public MemberLookup getMemberLookup() {
      return this.getDelegate().getMemberLookup();
   }

   @Override
   public final List getArguments() {
      return this.getDelegate().getArguments();
   }

   @Override
   public final TypeAttributeSet getAttributes() {
      return this.getDelegate().getAttributes();
   }

   @Override
   public final TypeHead getTypeHead() {
      return this.getDelegate().getTypeHead();
   }

   @Override
   public final boolean isMarkedNullable() {
      return this.getDelegate().isMarkedNullable();
   }

   public abstract BoundType getDelegate();

   public abstract String render(TypeRenderer renderer, TypeRenderer options);

   @Override
   public String toString() {
      return TypeRenderer.DEFAULT.renderType(this);
   }
}
