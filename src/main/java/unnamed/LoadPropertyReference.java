/*
 * Callable reference to MemberLoader.loadProperty, used as a two-argument function object. The
 * shared INSTANCE reports the name, owner class and JVM signature, and invoke casts its arguments
 * and calls loadProperty.
 */
package unnamed;

public final class LoadPropertyReference extends CallableReferenceBase implements SuspendFunction {
    /**
     * The one shared instance; its constructor passes 2 to CallableReferenceBase.
     */
    public static final LoadPropertyReference INSTANCE = new LoadPropertyReference(2);

    @Override // unnamed.CallableReferenceBase, unnamed.DeclarationContainer
    public final String getName() {
        return "loadProperty";
    }

    @Override // unnamed.CallableReferenceBase
    public final DeclarationContainer getOwner() {
        return ReflectionSupport.factory.classOf(MemberLoader.class);
    }

    @Override // unnamed.CallableReferenceBase
    public final String getSignature() {
        return "loadProperty(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Property;)Lorg/jetbrains/kotlin/descriptors/PropertyDescriptor;";
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The receiver comes first and the SignatureMessage second; arguments of any other type
        // throw ClassCastException here.
        MemberLoader loader = (MemberLoader) obj;
        SignatureMessage signatureMessage = (SignatureMessage) obj2;
        return loader.loadProperty(signatureMessage);
    }

    public LoadPropertyReference(int i) {
        super(i);
    }
}
