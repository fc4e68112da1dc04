/*
 * Holds an extension receiver value: its type, passed to Result, and the declaration it belongs
 * to. toString prints the type followed by "Ext {declaration}".
 */
package unnamed;

public final class ExtensionReceiverValue extends Result {

    public final ContainingDeclaration extensionPackageFragment;

    @Override
    public final String toString() {
        return getType() + ": Ext {" + this.extensionPackageFragment + "}";
    }


    public ExtensionReceiverValue(ContainingDeclaration declarationDescriptor, KotlinType type) {
        super(type);
        // The null check runs after super(type), so the base constructor has already received the
        // null before this rejects it.
        if (type == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", 
                    "receiverType", "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/ExtensionReceiver", "<init>"));
        }
        this.extensionPackageFragment = declarationDescriptor;
    }

}
