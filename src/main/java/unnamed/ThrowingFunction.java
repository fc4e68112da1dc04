/*
 * A zero-arity function whose invoke always throws a NullPointerException.
 */
package unnamed;

public final class ThrowingFunction extends BaseFunction implements Function0 {
    public ThrowingFunction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        throw null;
    }
}
