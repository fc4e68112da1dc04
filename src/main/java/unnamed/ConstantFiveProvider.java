/*
 * Shared singleton supplier whose invoke returns the boxed Integer 5 on every call; the
 * constructor's int goes straight to BaseFunction.
 */
package unnamed;

public final class ConstantFiveProvider extends BaseFunction implements Supplier {
    public static final ConstantFiveProvider INSTANCE = new ConstantFiveProvider(0);

    @Override
    public final Object invoke() {
        return Integer.valueOf(5);
    }

    public ConstantFiveProvider(int i) {
        super(i);
    }
}
