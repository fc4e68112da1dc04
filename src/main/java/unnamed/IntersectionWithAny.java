/*
 * Type wrapper that renders as "T & Any". It holds a simple annotated delegate and always reports
 * itself as non-nullable. An attribute copy rebuilds the wrapper around the updated delegate. A
 * request for a nullable copy drops the wrapper and returns the delegate made nullable. substitute
 * rebuilds the wrapper around a replacement type.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.CustomTypeParameter;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;

public final class IntersectionWithAny extends DelegatingType implements CustomTypeParameter {
    public final AnnotatedType delegate;
    public final boolean nullable;

    public IntersectionWithAny(AnnotatedType delegate, boolean nullable) {
        this.delegate = delegate;
        this.nullable = nullable;
    }

    @Override // unnamed.TypeMarker
    public final boolean isNullable() {
        // The result is false whatever the nullable field holds; that field is only passed on to
        // makeDefinitelyNotNull and to new copies.
        return false;
    }

    /**
     * Three results are tried in order: a definitely-not-null wrapper around the unwrapped
     * replacement, then its simple-type form, then the replacement's copy made with
     * withFlag(false).
     */
    @Override
    public final TypeBuilder substitute(KotlinType replacement) {
        replacement.getClass();
        TypeBuilder unwrapped = replacement.unwrap();
        IntersectionWithAny definitelyNotNull = IntersectionTypes.makeDefinitelyNotNull(unwrapped, this.nullable);
        if (definitelyNotNull != null) {
            return definitelyNotNull;
        }
        AnnotatedType simpleType = CoreUtils.asSimpleType(unwrapped);
        if (simpleType != null) {
            return simpleType;
        }
        return unwrapped.withFlag(false);
    }

    @Override // unnamed.CustomTypeParameter
    public final boolean isTypeParameter() {
        this.delegate.getTypeConstructor();
        // True when the delegate's constructor descriptor is a type-parameter marker.
        return this.delegate.getTypeConstructor().getDescriptor() instanceof TypeParameterMarker;
    }

    @Override // unnamed.AnnotatedType
    public final AnnotatedType withNullable(boolean z) {
        // withNullable(false) returns this same object unchanged.
        return z ? this.delegate.withNullable(z) : this;
    }

    @Override // unnamed.AnnotatedType
    public final AnnotatedType withAttributes(TypeAttributes newAttributes) {
        newAttributes.getClass();
        return new IntersectionWithAny(this.delegate.withAttributes(newAttributes), this.nullable);
    }

    @Override // unnamed.DelegatingType
    public final AnnotatedType getDelegate() {
        return this.delegate;
    }

    @Override // unnamed.DelegatingType
    public final DelegatingType replaceDelegate(AnnotatedType delegate) {
        return new IntersectionWithAny(delegate, this.nullable);
    }

    @Override
    public final String toString() {
        return this.delegate + " & Any";
    }
}
