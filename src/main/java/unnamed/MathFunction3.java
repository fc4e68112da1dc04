/*
 * Expression-evaluator function chosen by the constructor's code: 0 gives acos of one number, and
 * any other value gives pow of two numbers. getName returns acos or pow to match.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class MathFunction3 implements Function2 {
    public final int a;

    public MathFunction3(int i) {
        this.a = i;
    }

    @Override
    public final FunctionResult evaluate(EvalContext evalContext, String argument) throws FunctionException {
        int i = this.a;
        FunctionResult fr = null;
        switch (i) {
            case 0: {
                Double d;
                try {
                    d = new Double(argument);
                } catch (Exception e) {
                    Logger3.error("Invalid argument.", e);
                    return fr;
                }
                // Inputs outside -1 to 1 give NaN, returned as the string NaN rather than as an
                // error.
                Double arccosine = new Double(Math.acos(d.doubleValue()));
                fr = new FunctionResult(arccosine.toString(), 0);
                return fr;
            }
            default: {
                ArrayList args = IconLoader.getDoubles(argument);
                // Any count other than two throws a FunctionException; with values 2 and 3 the
                // result text is 8.0.
                if (args.size() != 2) {
                    throw new FunctionException("Two numeric arguments are required.");
                }
                Double power;
                try {
                    double base = (Double) args.get(0);
                    double exponent = (Double) args.get(1);
                    power = new Double(Math.pow(base, exponent));
                } catch (Exception e) {
                    Logger3.error("Two numeric arguments are required.", e);
                    return fr;
                }
                fr = new FunctionResult(power.toString(), 0);
                return fr;
            }
        }
    }

    @Override
    public final String getName() {
        switch (this.a) {
            case 0:
                return "acos";

            default:
                return "pow";
        }
    }
}
