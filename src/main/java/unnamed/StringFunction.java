/*
 * Supplies expression functions chosen by op. Op 0, concat, joins two quoted string arguments, and
 * op 1, eval, evaluates its argument. Op 2 applies exp, op 3 applies floor, and any other op,
 * negative ones included, applies log to a numeric argument. Numeric results are returned as
 * Double text with type 0, and string results with type 1.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.function.FunctionException;

public final class StringFunction implements Function2 {
    @Override
    public final String getName() {
        switch (op) {
            case 0:
                return "concat";
            case 1:
                return "eval";
            case 2:
                return "exp";
            case 3:
                return "floor";
            default:
                return "log";
        }
    }

    // Result types: 0 is numeric, 1 is string.
    @Override
    public EvalResult evaluate(EvalContext context, String s) throws FunctionException {
        EvalResult result = null;

        switch (op) {
            case 0:
                // The arguments are split by IconLoader.splitArguments, and exactly two are
                // required.
                ArrayList<String> args = IconLoader.splitArguments(s);

                if (args.size() != 2) {
                    throw new FunctionException("Two string arguments are required.");
                }

                try {
                    // The context's quote character is stripped from each argument before joining,
                    // so 'ab' and 'cd' give abcd with type 1.
                    result = new EvalResult(IconLoader.stripQuotes(args.get(0), context.quoteCharacter)
                            .concat(IconLoader.stripQuotes(args.get(1), context.quoteCharacter)), 1);
                } catch (FunctionException e) {
                    throw new FunctionException(e.getMessage(), e);
                } catch (Exception e) {
                    // Any other exception is only logged, so result stays null and null is
                    // returned.
                    AppLog.error("Two string arguments are required.", e);
                }
                break;
            case 1:
                String expr = s;

                try {
                    // Evaluation errors are rethrown as FunctionException.
                    expr = context.evaluate(expr, false);
                } catch (EvaluationException e) {
                    throw new FunctionException(e.getMessage(), e);
                }

                try {
                    // The result is numeric only if it parses as a double. For example, "3.5"
                    // gives type 0 and "abc" gives type 1.
                    Double.parseDouble(expr);
                    result = new EvalResult(expr, 0);
                } catch (NumberFormatException e) {
                    result = new EvalResult(expr, 1);
                }
                break;
            case 2:
                Double doubleS = null;

                // A non-numeric argument is reported to the caller as a FunctionException.
                try {
                    doubleS = new Double(s);
                    // For example, "1" gives "2.718281828459045".
                    doubleS = new Double(Math.exp(doubleS.doubleValue()));

                    result = new EvalResult(
                            doubleS.toString(), 0);
                } catch (Exception e) {
                    throw new FunctionException("Invalid argument.", e);
                }
                break;
            case 3:
                Double aDouble = null;

                try {
                    aDouble = new Double(s);
                    // For example, "2.7" gives "2.0" and "-2.5" gives "-3.0".
                    aDouble = new Double(Math.floor(aDouble.doubleValue()));

                    result = new EvalResult(
                            aDouble.toString(), 0);
                } catch (Exception e) {
                    throw new FunctionException("Invalid argument.", e);
                }
                break;
            default:
                Double log = null;

                try {
                    log = new Double(s);
                    // This is the natural log. "0" gives "-Infinity" and a negative number gives
                    // "NaN", and neither of these throws.
                    log = new Double(Math.log(log.doubleValue()));

                    result = new EvalResult(
                            log.toString(), 0);
                } catch (Exception e) {
                    throw new FunctionException("Invalid argument.", e);
                }
                break;
        }

        return result;
    }

    public final int op;

    public StringFunction(int op) {
        this.op = op;
    }
}
