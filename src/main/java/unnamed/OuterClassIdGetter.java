/*
 * Acts as a one-argument function reference to QualifiedClassId.getOuterClassId, shared as
 * INSTANCE. getName, getSignature and getOwner describe the referenced member, while invoke casts
 * its argument and calls it.
 */
package unnamed;

public final class OuterClassIdGetter extends FunctionRef implements Callback3 {
    public static final OuterClassIdGetter INSTANCE = new OuterClassIdGetter(1);

    @Override
    public final String getName() {
        return "getOuterClassId";
    }

    @Override
    public final DeclarationOwner getOwner() {
        TypeRegistry registry = TypeRegistry.INSTANCE;
        return registry.classOf(QualifiedClassId.class);
    }

    @Override
    public final String getSignature() {
        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }

    @Override
    public final Object invoke(Object obj) {
        QualifiedClassId classId = (QualifiedClassId) obj;
        // A null argument fails here with NullPointerException, and an argument of another type
        // fails on the cast above with ClassCastException.
        classId.getClass();
        return classId.getOuterClassId();
    }

    public OuterClassIdGetter(int arity) {
        super(arity);
    }
}
