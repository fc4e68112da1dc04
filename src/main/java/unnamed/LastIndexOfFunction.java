package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

/**
 * %lastIndexOf() function
 */
public final class LastIndexOfFunction implements JevalFunction {

    @Override
    public final String getName() {
        return "lastIndexOf";
    }

    @Override
    public final EvalResult execute(
        final EvaluationContext context,
        final String expression
    ) throws FunctionException {
        ArrayList arguments = ParserUtils.splitArguments(expression);
        // Exactly three arguments are needed: source, search string and start index.
        if (arguments.size() != 3) {
            throw new FunctionException("Two string arguments and one integer argument are required.");
        }
        Integer result;
        try {
            String rawSource = (String)arguments.get(0);
            String source = ParserUtils.trimAndUnquote(rawSource, context.quoteChar);
            String rawSearch = (String)arguments.get(1);
            String search = ParserUtils.trimAndUnquote(rawSearch, context.quoteChar);
            // The third argument is cast to Integer, so a value of another type falls into the
            // generic catch and the function throws a FunctionException.
            int fromIndex = ((Integer)arguments.get(2)).intValue();
            // Searches backwards from fromIndex; for example "abcabc", "bc", 5 gives 4, and no
            // match gives -1.
            result = new Integer(source.lastIndexOf(search, fromIndex));
        } catch (FunctionException functionException) {
            // A FunctionException is rethrown with the original as its cause; any other failure is
            // logged and rethrown as a FunctionException.
            throw new FunctionException(functionException.getMessage(), functionException);
        } catch (Exception exception) {
            ErrorLog.report("Two string arguments and one integer argument are required.", exception);
            throw new FunctionException("Two string arguments and one integer argument are required.", exception);
        }
        return new EvalResult(result.toString(), 0);
    }
}
