/*
 * BooleanConstant subclass whose shared FALSE instance holds false.
 */
package unnamed;

public final class ConstantFalse extends BooleanConstant {
    public static final ConstantFalse FALSE = new ConstantFalse(false);

    public ConstantFalse(boolean value) {
        super(value);
    }
}
