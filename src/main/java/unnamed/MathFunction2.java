/*
 * An expression-evaluator function chosen by kind: 0 is ceil, 1 is equalsIgnoreCase, 2 is sqrt,
 * and any other value is toLowerCase. getName returns the matching name, and evaluate computes the
 * result from the raw argument text. The numeric cases parse the text as a Double and return the
 * result's text with type 0. toLowerCase returns text with type 1, and equalsIgnoreCase returns
 * "1.0" or "0.0" with type 0.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class MathFunction2 implements Function2 {
    public final int kind;
    public MathFunction2(int kind) {
        this.kind = kind;
    }

    @Override
    public final FunctionResult evaluate(EvalContext evalContext, String str) throws FunctionException {
        switch (kind) {
            case 0:
                try {
                    // For example, "2.3" gives 3.0, returned as "3.0". Text that is not a number
                    // is reported, and null is returned instead of throwing.
                    return new FunctionResult(new Double(Math.ceil(new Double(str).doubleValue())).toString(), 0);
                } catch (Exception e) {
                    Logger3.report("Invalid argument.", e);
                    return null;
                }
            case 1:
                // The argument text is split by IconLoader.parseArguments; any count other than
                // exactly two throws FunctionException.
                ArrayList args = IconLoader.parseArguments(str);
                if (args.size() == 2) {
                    try {
                        // Both arguments are unquoted with the context's delimiter before the
                        // case-insensitive comparison, so a match gives "1.0" and a mismatch gives
                        // "0.0".
                        return new FunctionResult(IconLoader.unquote((String) args.get(0), evalContext.delimiter).equalsIgnoreCase(IconLoader.unquote((String) args.get(1), evalContext.delimiter)) ? "1.0" : "0.0", 0);
                    } catch (FunctionException e) {
                        throw new FunctionException(e.getMessage(), e);
                    } catch (Exception e) {
                        Logger3.report("Two string arguments are required.", e);
                        return null;
                    }
                } else {
                    throw new FunctionException("Two string arguments are required.");
                }
            case 2:
                try {
                    // "9" gives "3.0"; a negative input gives "NaN" rather than an error.
                    return new FunctionResult(new Double(Math.sqrt(new Double(str).doubleValue())).toString(), 0);
                } catch (Exception e) {
                    Logger3.report("Invalid argument.", e);
                    return null;
                }
            default:
                try {
                    // The single argument is unquoted first, then lower-cased, and returned as
                    // text with type 1.
                    return new FunctionResult(IconLoader.unquote(str, evalContext.delimiter).toLowerCase(), 1);
                } catch (FunctionException e) {
                    throw new FunctionException(e.getMessage(), e);
                } catch (Exception e) {
                    Logger3.report("One string argument is required.", e);
                    return null;
                }
        }
    }

    @Override
    public final String getName() {
        switch (kind) {
            case 0:
                return "ceil";
            case 1:
                return "equalsIgnoreCase";
            case 2:
                return "sqrt";
            default:
                return "toLowerCase";
        }
    }
}
