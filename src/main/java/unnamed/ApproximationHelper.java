/*
 * Replaces captured types and nullable intersection types inside a Kotlin type with rebuilt forms.
 * approximateType turns the BaseType into its builder. A simple builder goes straight to
 * approximateCaptured; a flexible one is handled bound by bound and is rebuilt only if a bound
 * changed. approximateCaptured creates the captured constructor's typeConstructor field on first
 * use and stores it, so later calls on the same constructor reuse it. An input that is not a
 * BaseType ends in illegalArgument.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;

public final class ApproximationHelper {
    public static final ApproximationHelper instance = new ApproximationHelper();

    /**
     * Returns a captured-type replacement, a rebuilt nullable intersection, or the argument itself
     * when its constructor is neither; returning the same object lets approximateType detect an
     * unchanged bound with ==.
     */
    public static SimpleTypeRef approximateCaptured(SimpleTypeRef at1) {
        Object constructor = at1.getConstructor();

        if (constructor instanceof CapturedConstructorRef) {
            CapturedConstructorRef capturedTypeConstructor = (CapturedConstructorRef) constructor;
            Argument typeProjection = capturedTypeConstructor.argument;
            // Only an in-projection supplies a lower bound for the captured type
            Argument inProjection = typeProjection.getVariance() == VarianceKind.IN_VARIANCE ? typeProjection : null;

            TypeBuilder tb1;
            BaseType kt1;
            // tb1 stays null for out or invariant projections and for an in-projection whose type
            // is null, so the captured type then gets no lower bound.
            if (inProjection != null && (kt1 = inProjection.getType()) != null) {
                tb1 = kt1.toBuilder();
            } else {
                tb1 = null;
            }

            // Built once and stored on the constructor, so every captured type later made from it
            // shares one NewCapturedConstructor built from the supertypes seen at that time.
            if (capturedTypeConstructor.typeConstructor == null) {

                Iterable iterable1 = (Iterable) capturedTypeConstructor.getSupertypes();
                // collectionSizeOrDefault presizes the list to the supertypes' size, or to 10 when
                // the iterable is not a Collection.
                ArrayList collection1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable1, 10));

                for (BaseType element : (Iterable<BaseType>) iterable1) {
                    collection1.add(element.toBuilder());
                }

                capturedTypeConstructor.typeConstructor = new NewCapturedConstructor(capturedTypeConstructor.argument, new ListHolder(collection1, 8), null, 8);
            }

            return new CapturedSimpleType(InferenceSource.FOR_SUBTYPING, Objects.requireNonNull(capturedTypeConstructor.typeConstructor), tb1, at1.getAnnotations(), at1.isMarkedNullable(), 32);
        }

        // A non-nullable intersection falls through and is returned unchanged.
        if (constructor instanceof IntersectionHolder && at1.isMarkedNullable()) {
            IntersectionHolder intersectionTypeConstructor = (IntersectionHolder) constructor;
            Iterable iterable1 = intersectionTypeConstructor.types;

            TypeBuilder alternativeType = null;
            IntersectionHolder rebuilt = null;
            ArrayList collection2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable1, 10));
            boolean typeChanged = false;

            // typeChanged turns true as soon as the intersection has one member; an empty
            // intersection is therefore built from the original constructor.
            for (BaseType element : (Iterable<BaseType>) iterable1) {
                TypeBuilder tb2 = TypeConverter.toBuilder(element);
                collection2.add(tb2);
                typeChanged = true;
            }

            if (typeChanged) {
                BaseType kt3 = intersectionTypeConstructor.alternative;
                if (kt3 != null) {
                    alternativeType = TypeConverter.toBuilder(kt3);
                }

                // The LinkedHashSet keeps member order and drops converted builders that are
                // equal.
                LinkedHashSet tmpSet = new LinkedHashSet<>(collection2);
                rebuilt = new IntersectionHolder(tmpSet);
                rebuilt.alternative = alternativeType;
            }

            if (rebuilt != null) {
                intersectionTypeConstructor = rebuilt;
            }

            SimpleTypeRef builtType = intersectionTypeConstructor.build();
            return builtType;
        }

        return at1;
    }

    public final TypeBuilder approximateType(KotlinTypeMarker type) {
        BaseType newType = null;
        if (type instanceof BaseType) {
            TypeBuilder originalType = ((BaseType) type).toBuilder();
            TypeBuilder nullableTypeBuilder;

            if (originalType instanceof SimpleTypeRef) {
                nullableTypeBuilder = approximateCaptured((SimpleTypeRef) originalType);
            } else {
                if (!(originalType instanceof AbstractKotlinTypeWrapper)) {
                    ObjectFactory.throwNoWhenBranch();
                    return null;
                }
                AbstractKotlinTypeWrapper builderType = (AbstractKotlinTypeWrapper) originalType;

                SimpleTypeRef upperType = builderType.upper;
                SimpleTypeRef lowerType = builderType.lower;

                SimpleTypeRef lowerTypeApproximated = approximateCaptured(lowerType);
                SimpleTypeRef upperTypeApproximated = approximateCaptured(upperType);

                // Reference comparison: when approximateCaptured hands back both bounds as the
                // very same objects, the original flexible builder is kept instead of creating a
                // new one.
                nullableTypeBuilder = (lowerTypeApproximated == lowerType && upperTypeApproximated == upperType) ? originalType : FlexibleTypeFactory.createFlexible(lowerTypeApproximated, upperTypeApproximated);
            }
            ApproximationFunction fun1 = new ApproximationFunction(1, 0, this);

            // The approximation function, bound to this helper, runs only when findOuterType
            // returns a type; otherwise combineWithOuter receives null for it.
            BaseType outerType = EventLogger2.findOuterType(originalType);

            if (outerType != null) {
                newType = (BaseType) fun1.invoke(outerType);
            }

            return EventLogger2.combineWithOuter(nullableTypeBuilder, newType);
        }
        ErrorHelper.illegalArgument("Failed requirement.");
        return null;
    }
}
