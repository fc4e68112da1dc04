/*
 * Immutable type value for a captured type argument: it holds the captured constructor, an
 * optional delegate, type attributes, a nullability flag and a flexibility flag. Each with-method
 * and refineWith builds a new instance instead of changing fields, so instances can be shared. The
 * member scope is always a fresh error scope of the captured-type kind, and the parameter list is
 * always empty.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType;
import kotlin.reflect.jvm.internal.impl.types.model.CapturedTypeMarker;

public final class CapturedSimpleType extends AnnotatedType implements CapturedTypeMarker {
    public final CapturedConstructor attributes;
    public final TypeBuilder delegate;
    public final TypeAttributes annotations;
    public final InferenceSource builtIns;
    public final boolean isMarkedNullable;
    public final boolean isFlexible;

    public CapturedSimpleType(InferenceSource builtIns, CapturedConstructor attributes, TypeBuilder delegate, TypeAttributes annotations, boolean isMarkedNullable, boolean isFlexible) {
        // getClass() here only forces a NullPointerException when builtIns, attributes or
        // annotations is null; delegate may be null.
        builtIns.getClass();
        attributes.getClass();
        annotations.getClass();
        this.builtIns = builtIns;
        this.attributes = attributes;
        this.delegate = delegate;
        this.annotations = annotations;
        this.isMarkedNullable = isMarkedNullable;
        this.isFlexible = isFlexible;
    }

    /**
     * Bit-mask constructor: bit 8 swaps the given attributes for TypeAttributes.EMPTY, bit 16
     * forces nullability to false, and isFlexible is always false. The in-class callers pass 32,
     * where 32 & 8 and 32 & 16 are both 0, so attributes and nullability pass through and only the
     * flexible flag is reset.
     */
    public CapturedSimpleType(InferenceSource builtIns, CapturedConstructor attributes, TypeBuilder delegate, TypeAttributes annotations, boolean isMarkedNullable, int i) {
        this(builtIns, attributes, delegate, (i & 8) != 0 ? TypeAttributes.EMPTY : annotations, (i & 16) != 0 ? false : isMarkedNullable, false);
    }

    @Override // unnamed.AnnotatedType
    public final AnnotatedType withNullable(boolean z) {
        TypeAttributes annotations = this.annotations;
        return new CapturedSimpleType(this.builtIns, this.attributes, this.delegate, annotations, z, 32);
    }

    @Override // unnamed.AnnotatedType
    public final ErrorType getMemberScope() {
        return ErrorTypes.createErrorScopeWithOptions(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true);
    }

    @Override // unnamed.AnnotatedType
    public final AnnotatedType withAttributes(TypeAttributes newAnnotations) {
        newAnnotations.getClass();
        return new CapturedSimpleType(builtIns, this.attributes, delegate, newAnnotations, isMarkedNullable, this.isFlexible);
    }

    @Override // unnamed.AnnotatedType
    public final TypeAttributes getAnnotations2() {
        return annotations;
    }

    @Override // unnamed.AnnotatedType
    public final List getParameters() {
        return Collections.EMPTY_LIST;
    }

    @Override // unnamed.AnnotatedType
    public final boolean isMarkedNullable() {
        return isMarkedNullable;
    }

    @Override // unnamed.CapturedTypeMarker
    public final TypeConstructorRef getCaptured() {
        return attributes;
    }

    @Override // unnamed.AnnotatedType
    public final TypeBuilder withOptions(TypeRefiner kotlinTypeRefiner) {
        return refineWith(kotlinTypeRefiner);
    }

    @Override // unnamed.AnnotatedType
    public final CapturedSimpleType refineWith(TypeRefiner kotlinTypeRefiner) {
        kotlinTypeRefiner.getClass();
        CapturedConstructor attributes = this.attributes;
        attributes.getClass();
        // The projection is refined with the refiner. Supertypes become a DeferredCall over the
        // old constructor and the refiner only when the old constructor had supertypes; otherwise
        // they stay null.
        TypeProjectionRef projection = attributes.projection.refine(kotlinTypeRefiner);
        DeferredCall supertypes = attributes.supertypes != null ? new DeferredCall(4, attributes, kotlinTypeRefiner) : null;
        // original always points at the first constructor of a refinement chain: a constructor
        // with no original is itself the root, so refining twice still links back to the unrefined
        // one.
        CapturedConstructor original = attributes.original;
        if (original == null) {
            original = attributes;
        }
        CapturedConstructor refinedConstructor = new CapturedConstructor(projection, supertypes, original, attributes.typeParameter);
        TypeBuilder delegate = this.delegate;
        // The delegate is carried over as is, whether null or not.
        TypeBuilder refinedDelegate = delegate != null ? delegate : null;
        return new CapturedSimpleType(this.builtIns, refinedConstructor, refinedDelegate, this.annotations, this.isMarkedNullable, 32);
    }

    @Override // unnamed.TypeBuilder
    public final TypeBuilder withFlag(boolean z) {
        TypeAttributes annotations = this.annotations;
        return new CapturedSimpleType(this.builtIns, this.attributes, this.delegate, annotations, z, 32);
    }
}
