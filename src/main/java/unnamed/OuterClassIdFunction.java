/*
 * Singleton function reference: invoking it on a PropertyKey returns that key's getOuterClassId
 * result. The name, owner and JVM signature describe that method for reflection.
 */
package unnamed;

public final class OuterClassIdFunction extends FunctionRefBase implements Callback3 {
    /**
     * Built with arity 1, matching invoke's single argument.
     */
    public static final OuterClassIdFunction INSTANCE = new OuterClassIdFunction(1);

    @Override
    public final String getName() {
        return "getOuterClassId";
    }

    @Override
    public final DeclarationOwner getOwner() {
        return ReflectionAccess.factory.ownerOf(PropertyKey.class);
    }

    @Override
    public final String getSignature() {
        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }

    @Override
    public final Object invoke(Object target) {
        // An argument that is not a PropertyKey fails the cast with ClassCastException.
        PropertyKey key = (PropertyKey) target;
        return key.getOuterClassId();
    }

    public OuterClassIdFunction(int arity) {
        super(arity);
    }
}
