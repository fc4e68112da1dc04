/*
 * Binary operator that treats exactly 1.0 as true. It yields 1.0 only when both operands equal
 * 1.0, and 0.0 for anything else.
 */
package unnamed;

public final class LogicalAndOperator extends Operator {

    public LogicalAndOperator(String sign, int precedence) {
        super(sign, precedence);
    }


    @Override
    public final double apply(double a, double b) {
        return a == 1.0 && b == 1.0 ? 1.0 : 0.0;
    }
}
