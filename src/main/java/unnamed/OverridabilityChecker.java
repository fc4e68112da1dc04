/*
 * Its contract is success-only, and it returns only OVERRIDABLE or UNKNOWN. It acts only on a
 * method sub descriptor with no type parameters. It gives up with UNKNOWN when the two-way check
 * already has a result, or when any parameter, return or receiver type has non-raw type arguments.
 * Otherwise it substitutes raw types into the super descriptor, drops its type parameters, and
 * asks the default checker.
 */
package unnamed;

import java.util.Collection;

public final class OverridabilityChecker implements OverridabilityCondition {
    @Override
    public final OverridabilityContract getContract() {
        return OverridabilityContract.SUCCESS_ONLY;
    }

    @Override
    public final OverridabilityResult isOverridable(ContainingDeclaration superDescriptor, ContainingDeclaration subDescriptor, TypeDescriptor typeBuilder) {
        // The getClass calls serve as null checks: a null descriptor throws NullPointerException
        // here.
        superDescriptor.getClass();
        subDescriptor.getClass();
        if (subDescriptor instanceof MethodDescriptor && ((Collection) ((MethodDescriptor) subDescriptor).getTypeParameters()).isEmpty()) {
            OverrideCompatibility bothWays = GroupingUtils.getBothWaysOverridability(superDescriptor, subDescriptor);
            if ((bothWays != null ? bothWays.getResult() : null) != null) {
                return OverridabilityResult.UNKNOWN;
            }
            ((MethodDescriptor) subDescriptor).returnType.getClass();
            // Builds one sequence of every type the sub method mentions: each value parameter
            // type, the return type, and the extension receiver type when present.
            FlatteningSequence sources = SequenceUtils.flatten(ArrayUtils.asSequence(new Iterable2[]{new MappedSequence(new IterableHolder(((MethodDescriptor) subDescriptor).getValueParameters()), ValueParameterTypes.TYPE), new SingleItemSequence(((MethodDescriptor) subDescriptor).returnType), new IterableHolder(ListUtilsKt.singletonOrEmpty(((MethodDescriptor) subDescriptor).extensionReceiver != null ? ((MethodDescriptor) subDescriptor).extensionReceiver.getType() : null))}));
            FlatteningIterator cursor = new FlatteningIterator(sources);
            while (cursor.hasNext()) {
                KotlinType nextType = (KotlinType) cursor.next();
                // A single parameterized type that is not raw is enough to answer UNKNOWN.
                if (!((Collection) nextType.getArguments()).isEmpty() && !(nextType.unwrap() instanceof RawType)) {
                    return OverridabilityResult.UNKNOWN;
                }
            }
            // A null substitution result also ends in UNKNOWN.
            ContainingDeclaration superDeclaration = (ContainingDeclaration) superDescriptor.substitute(new Substitutor(new RawSubstitution()));
            if (superDeclaration == null) {
                return OverridabilityResult.UNKNOWN;
            }
            if (superDeclaration instanceof FunctionDescriptorBase) {
                if (!((Collection) ((FunctionDescriptorBase) superDeclaration).getTypeParameters()).isEmpty()) {
                    // Type parameters are cleared on a copy, so the raw super method is compared
                    // against a sub method that has none.
                    superDeclaration = ((FunctionDescriptorBase) superDeclaration).newCopyBuilder().clearTypeParameters().build();
                    superDeclaration.getClass();
                }
            }
            // Only an OVERRIDABLE verdict from the default checker passes through; any other
            // verdict becomes UNKNOWN.
            if (GroupingUtils.DEFAULT.isOverridableBy(superDeclaration, subDescriptor, false).getResult() == OverridePolicy.OVERRIDABLE) {
                return OverridabilityResult.OVERRIDABLE;
            } else {
                return OverridabilityResult.UNKNOWN;
            }
        }
        return OverridabilityResult.UNKNOWN;
    }
}
