/*
 * Abstract descriptor of a class-like type. It declares accessors for its implementation,
 * companion, kind, modality, visibility, members, supertypes, type parameters and bounds, plus
 * methods that substitute type arguments or projections into an ErrorType, and platform flags such
 * as expect, actual, external, fun and inline. Only getClassifier and simplified have bodies, and
 * both return getOriginal(), so the two marker interfaces see the original descriptor.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ClassDescriptorImpl;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorType;

public abstract class TypeDescriptor implements SignatureSpecMarker, TypeDescriptorMarker {
    public abstract ClassDescriptorImpl getDescriptorImpl();

    public abstract DeclarationInfo getCompanionObject();

    @Override
    public abstract AnnotatedType getAnnotatedType();

    /**
     * Both implemented marker methods return this value, so an implementation returning itself
     * makes them return the descriptor itself.
     */
    public abstract TypeDescriptor getOriginal();

    public abstract ClassRepresentation getClassRepresentation();

    public abstract ErrorType getDefaultType();

    public abstract ClassKind getKind();

    public abstract List getMembers();

    public abstract Collection getOverriddenDescriptors();

    public abstract ErrorType getLowerBound();

    public abstract ErrorType getUpperBound();

    @Override
    public abstract Visibility getVisibility();

    public abstract ErrorType getSubstitutedType(TypeParameters typeArgument);

    @Override
    public abstract Modality getModality();

    @Override
    public abstract List getTypeParameters();

    public abstract ErrorType substituteProjection(TypeProjection projection);

    public abstract ErrorType substituteWithParams(TypeProjection projection, TypeParameters typeArgument);

    public abstract Collection getSupertypes();

    public abstract boolean isExpect();

    public abstract boolean isExternal();

    public abstract boolean isFun();

    public abstract boolean isInline();

    @Override // unnamed.SignatureSpecMarker
    public Classifier getClassifier() {
        return getOriginal();
    }

    @Override // unnamed.TypeDescriptorMarker
    public NamedTypeNode simplified() {
        return getOriginal();
    }

    public abstract boolean isActual();
}
