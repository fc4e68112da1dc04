/*
 * Packs several unrelated one-argument functions into one class. The kind fixed at construction
 * picks which case invoke runs, and each case casts its argument to the type it expects. The seven
 * constants cover kinds 0 to 6. Kind 7 and the default case run only for instances built with
 * other kind values. An argument of the wrong type fails with ClassCastException.
 */
package unnamed;

public final class MultiTypeFunction extends BaseFunction implements Callback3 {

    public final int kind;

    public MultiTypeFunction(int arity, int kind) {
        this.kind = kind;
        super(arity);
    }

    /**
     * Every constant takes one argument, and its kind number is the case label it runs in invoke,
     * so changing a number changes what that constant computes.
     */
    public static final MultiTypeFunction WRAP_ANNOTATIONS = new MultiTypeFunction(1, 0);
    public static final MultiTypeFunction IDENTITY = new MultiTypeFunction(1, 1);
    public static final MultiTypeFunction PROTOCOL_LABEL = new MultiTypeFunction(1, 2);
    public static final MultiTypeFunction ALWAYS_TRUE = new MultiTypeFunction(1, 3);
    public static final MultiTypeFunction HOLDER_VALUE = new MultiTypeFunction(1, 4);
    public static final MultiTypeFunction KEY_TYPE = new MultiTypeFunction(1, 5);
    public static final MultiTypeFunction IS_INSTANCE_CHECK = new MultiTypeFunction(1, 6);

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0: {
                Annotations ats = (Annotations) arg;
                // getClass() acts as a null check: a null argument throws NullPointerException
                // before any other work, and the other cases repeat the check.
                ats.getClass();
                return new IterableHolder(ats);
            }
            case 1: {
                KotlinType type = (KotlinType) arg;
                type.getClass();
                return type;
            }
            case 2: {
                Declaration clazz = (Declaration) arg;
                clazz.getClass();
                // The result is the rendered declaration, " | ", then the name from Types.of; for
                // example, rendering R with name N gives "R | N".
                return DescriptorRenderer.DEFAULT.render(clazz) + " | " + Types.of(clazz).name();
            }
            case 3: {
                Name it = (Name) arg;
                it.getClass();
                return true;
            }
            case 4: {
                ValueHolder vs = (ValueHolder) arg;
                vs.getClass();
                return vs.value;
            }
            case 5: {
                ErrorInfo2 insn = (ErrorInfo2) arg;
                insn.getClass();
                TypeKey newType = insn.getKey();
                newType.getClass();
                return newType.getType();
            }
            case 6: {
                KotlinType type = (TypeBuilder) arg;
                type.getClass();
                Classifier clazz = type.getTypeConstructor().getDescriptor();
                // Returns true only when the type constructor has a descriptor that is a
                // ClassifierReference or a Parameter2; a null descriptor gives false.
                return clazz != null && (clazz instanceof ClassifierReference || clazz instanceof Parameter2);
            }
            case 7: {
                NamedException expr = (NamedException) arg;
                expr.getClass();
                throw null;
            }
            default: {
                ClassWriter v = (ClassWriter) arg;
                v.getClass();
                String className = "java/util/".concat("Spliterator");
                ResultState[] states = new ResultState[2];
                // Both array slots hold the same Defaults.EMPTY_STATE object, and the class name
                // is assembled as java/util/Spliterator.
                states[1] = states[0] = Defaults.EMPTY_STATE;
                v.addClassRef(className, states);
                return Unit.INSTANCE;
            }
        }
    }
}
