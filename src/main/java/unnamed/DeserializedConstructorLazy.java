/*
 * Builds, on demand, the constructor descriptor for an alias: it creates a new
 * ClassResolutionScope from the shared context and the class's constructor data, substitutes the
 * alias's expanded type into the dispatch receiver and each context receiver, and initializes the
 * descriptor with the alias's parameters, the context's return type, FINAL inheritance and the
 * alias's visibility. When the alias has no underlying class, or no substitutor can be made,
 * invoke returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class DeserializedConstructorLazy extends BaseFunction implements Supplier
{
    public final ClassResolutionScope context;
    public final ClassDescriptorImpl classData;

    public DeserializedConstructorLazy(final ClassResolutionScope context, final ClassDescriptorImpl classData) {
        super(0);
        this.context = context;
        this.classData = classData;
    }

    @Override
    public final Object invoke() {
        final ClassResolutionScope $context = this.context;
        final ClassDescriptorImpl $classData = this.classData;
        // The descriptor is built before the null checks below; on the null path it is simply
        // discarded.
        final ClassResolutionScope moduleDescriptor =
                new ClassResolutionScope($context.storageManager, $context.aliasDeclaration, $classData, $context, $classData.getAnnotations(), Objects.requireNonNull($classData.getKind()), Objects.requireNonNull(((DescriptorWithSource)$context.aliasDeclaration).getSource()));
        final AliasDeclaration alias = $context.aliasDeclaration;

        // Without an underlying class there is no substitutor and no constructor
        final ClassifierDescriptor underlyingClass = alias.getUnderlyingClass();
        TypeSubstitutor substitutor;
        if (underlyingClass == null) {
            substitutor = null;
        }
        else {
            substitutor = TypeSubstitutor.create(alias.getExpandedType());
        }
        // Covers both a missing underlying class and a null result from TypeSubstitutor.create.
        if (substitutor == null) {
            return null;
        }
        final TypeAttributes dispatchReceiver = $classData.dispatchReceiver;
        TypeAttributes substitutedReceiver;
        if (dispatchReceiver == null) {
            substitutedReceiver = null;
        }
        else {
            substitutedReceiver = dispatchReceiver.substitute(substitutor);
        }
        List contextReceivers = $classData.getContextReceivers();
        // getClass() here acts only as a null check: a null list throws NullPointerException
        // before the loop.
        contextReceivers.getClass();
        final Iterable iterable = (Iterable) contextReceivers;
        // The result list keeps the order of the context receivers, one substituted entry per
        // original.
        final ArrayList substitutedReceivers = new ArrayList<>(CollectionHelpers.sizeOrDefault(iterable, 10));
        for (TypeAttributes receiver : (Iterable<TypeAttributes>) iterable) {
            substitutedReceivers.add(receiver.substitute(substitutor));
        }
        final List typeParameters = alias.getDeclaredParameters();
        final List valueParameters = $context.getValueParameters();
        final KotlinType returnType = $context.returnType;
        returnType.getClass();
        // The first argument is passed as null; a null dispatch receiver stays null after
        // substitution.
        moduleDescriptor.initialize(null, substitutedReceiver, substitutedReceivers, typeParameters, valueParameters, returnType, InheritanceMode.FINAL, alias.visibility);
        return moduleDescriptor;
    }
}
