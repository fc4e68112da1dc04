/*
 * Supplier that defers resolving a property's type until invoke. It then asks the owner's type
 * resolver, passing the owner context for its container, the signature message and the method's
 * return type. Nothing is cached, so each invoke resolves again.
 */
package unnamed;

public final class LazyTypeResolver extends BaseLambda implements Supplier {
    public final JavaMethod javaMethod;
    public final SignatureMessage propertyType;
    public final DeclarationContext owner;

    public LazyTypeResolver(DeclarationContext owner, SignatureMessage signatureMessage, JavaMethod javaMethod) {
        super(0);
        this.owner = owner;
        this.propertyType = signatureMessage;
        this.javaMethod = javaMethod;
    }

    @Override
    public final Object invoke() {
        ResolverComponents components = this.owner.components;
        return components.storage.typeResolver.resolveType(this.owner.ownerOf(components.container), this.propertyType, this.javaMethod.getReturnType());
    }
}
