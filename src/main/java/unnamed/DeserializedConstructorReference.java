/*
 * Function reference that stands for the LazyMemberScope constructor. Its name, owner and
 * signature describe that constructor, and invoke builds one from the bound receiver and the
 * argument.
 */
package unnamed;

public final class DeserializedConstructorReference extends FunctionReferenceBase implements Callback3 {

    @Override
    public final String getName() {
        return "<init>";
    }

    @Override
    public final KClassRef getOwner() {
        return ReflectionHolder.factory.kotlinClass(LazyMemberScope.class);
    }

    @Override
    public final String getSignature() {
        return "<init>(Lorg/jetbrains/kotlin/serialization/deserialization/descriptors/DeserializedClassDescriptor;Lorg/jetbrains/kotlin/types/checker/KotlinTypeRefiner;)V";
    }

    @Override
    public final Object invoke(Object obj) {
        TypeParameters typeParameters = (TypeParameters) obj;
        // Throws ClassCastException if the argument is not a TypeParameters or the receiver is not
        // a DeclarationContext.
        LazyMemberScope lazymemberscope = new LazyMemberScope((DeclarationContext) receiver, typeParameters);
        return lazymemberscope;
    }

    public DeserializedConstructorReference(int i, Object obj) {
        super(i, obj);
    }
}
