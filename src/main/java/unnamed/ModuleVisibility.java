/*
 * A visibility rule that first requires the base rule to pass. It then accepts a trusted receiver
 * outright. Otherwise it accepts only a this-receiver whose class matches the class enclosing the
 * declaration.
 */
package unnamed;

public final class ModuleVisibility extends VisibilityRule {
    public ModuleVisibility(ClassKey key) {
        super(key);
    }

    @Override
    public final boolean isVisible(ReceiverRef receiver, DeclarationRef what, NamedTypeNode from) {
        // A null "from" is rejected with an IllegalArgumentException naming the parameter and
        // method, before any rule is checked.
        if (from == null) {
            String str = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            Object[] args = new Object[]{"from", "kotlin/reflect/jvm/internal/impl/descriptors/DescriptorVisibilities$2", "isVisible"};
            throw new IllegalArgumentException(String.format(str, args));
        }
        if (VisibilityRules.BASE_RULE.isVisible(receiver, what, from)) {
            if (receiver == VisibilityRules.TRUSTED_RECEIVER) {
                return true;
            }
            // The untrusted receiver always ends in false, even when the base rule passes.
            if (receiver != VisibilityRules.UNTRUSTED_RECEIVER) {
                NamedTypeNode fromClass = DeclarationUtils.findParentOfType(what, TypeDescriptor.class, true);
                if (fromClass != null && receiver instanceof ThisReceiver) {
                    // Visible only when the receiver's original descriptor equals the simplified
                    // form of the enclosing class; every other receiver type falls through to
                    // false.
                    return ((ThisReceiver) receiver).wrapped.getOriginal().equals(fromClass.simplified());
                }
            }
        }
        return false;
    }
}
