/*
 * Evaluates the arcsine, under the name asin, of an argument given as a numeric string and returns
 * the result as text; unparseable input is reported and yields null.
 */
package unnamed;

import net.sourceforge.jeval.function.FunctionException;

public final class AsinFunction implements Function2 {
    @Override
    public final FunctionResult evaluate(EvalContext evalContext, String input) throws FunctionException {
        Double dbl;
        try {
            dbl = new Double(input);
        } catch (Exception e) {
            ErrorReporter.report("Invalid argument.", e);
            return null;
        }
        // Math.asin gives NaN for inputs outside -1..1, which Double.toString renders as NaN.
        Double arcSin = new Double(Math.asin(dbl.doubleValue()));
        return new FunctionResult(arcSin.toString(), 0);
    }

    @Override
    public final String getName() {
        return "asin";
    }
}
