/*
 * Implements three expression functions chosen by variant: 0 is min, 1 is startsWith and any other
 * value is trim, with getName reporting the matching name. evaluate parses the raw argument text
 * and throws FunctionException on a wrong argument count. A FunctionException from string
 * evaluation is rethrown with the same message, while other errors during the computation are
 * logged and make evaluate return null.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class ExpressionFunction implements Function2 {
    public final int variant;

    public ExpressionFunction(int variant) {
        this.variant = variant;
    }

    @Override
    public final FunctionResult evaluate(EvalContext evalContext, String str) throws FunctionException {
        FunctionResult result = null;
        switch (variant) {
            case 0: {
                ArrayList parseNumbers = IconLoader.parseNumbers(str);
                if (parseNumbers.size() != 2) {
                    throw new FunctionException("Two numeric arguments are required.");
                }
                Double minimum;
                try {
                    // Example: arguments 3 and 1.5 give Math.min 1.5, returned as the text "1.5".
                    // An element that is not a Double fails the cast, so the result is null.
                    minimum = new Double(Math.min(((Double) parseNumbers.get(0)).doubleValue(), ((Double) parseNumbers.get(1)).doubleValue()));
                } catch (Exception e) {
                    Logger3.error("Two numeric arguments are required.", e);
                    break;
                }
                result = new FunctionResult(minimum.toString(), 0);
                break;
            }
            case 1: {
                ArrayList parseArgs = IconLoader.parseArgs(str);
                if (parseArgs.size() != 3) {
                    throw new FunctionException("Two string arguments and one integer argument are required.");
                }
                String startsWith;
                try {
                    // The third argument is the offset at which the first string is tested, so
                    // strings evaluating to abcdef and cd with offset 2 give "1.0". A negative or
                    // too large offset gives "0.0".
                    startsWith = IconLoader.evaluateString((String) parseArgs.get(0), evalContext.quoteCharacter).startsWith(IconLoader.evaluateString((String) parseArgs.get(1), evalContext.quoteCharacter), ((Integer) parseArgs.get(2)).intValue()) ? "1.0" : "0.0";
                } catch (FunctionException e) {
                    throw new FunctionException(e.getMessage(), e);
                } catch (Exception e) {
                    Logger3.error("Two string arguments and one integer argument are required.", e);
                    break;
                }
                result = new FunctionResult(startsWith, 0);
                break;
            }
            default: {
                String trimmed;
                try {
                    trimmed = IconLoader.evaluateString(str, evalContext.quoteCharacter).trim();
                } catch (FunctionException e) {
                    throw new FunctionException(e.getMessage(), e);
                } catch (Exception e) {
                    Logger3.error("One string argument is required.", e);
                    break;
                }
                // Only trim tags its result with 1; min and startsWith both use 0 for their
                // numeric text.
                result = new FunctionResult(trimmed, 1);
                break;
            }
        }
        return result;
    }

    @Override
    public final String getName() {
        switch (variant) {
            case 0:
                return "min";
            case 1:
                return "startsWith";
            default:
                return "trim";
        }
    }
}
