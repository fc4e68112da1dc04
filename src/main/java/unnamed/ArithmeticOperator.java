/*
 * Operator whose unary form negates and whose binary form subtracts, e.g. applyBinary(5, 3)
 * returns 2.0; the name and both ints go to the base class.
 */
package unnamed;

public final class ArithmeticOperator extends Operator {
    @Override
    public double applyUnary(double d) {
        return -d;
    }

    @Override
    public double applyBinary(double d, double d2) {
        return Double.valueOf(d - d2);
    }

    public ArithmeticOperator(String str, int i, int i2) {
        super(str, i, i2);
    }
}
