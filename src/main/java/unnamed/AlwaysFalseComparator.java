/*
 * A two-argument function that casts both arguments to NamedTypeNode and then always returns
 * false, shared through one static instance built with arity 2.
 */
package unnamed;

public final class AlwaysFalseComparator extends BaseFunction implements TwoArgFunction {
    public static final AlwaysFalseComparator ALWAYS_FALSE = new AlwaysFalseComparator(2);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts run before the constant result, so a non-NamedTypeNode argument throws
        // ClassCastException.
        NamedTypeNode first = (NamedTypeNode) obj;
        NamedTypeNode second = (NamedTypeNode) obj2;
        return false;
    }

    public AlwaysFalseComparator(int arity) {
        super(arity);
    }
}
