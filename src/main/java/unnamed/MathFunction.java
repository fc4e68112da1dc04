/*
 * Implements four named math functions for an expression evaluator and chooses among them by
 * functionIndex. getName and evaluate switch on the same index, so index 0 is atan2, 1 is rint, 2
 * is sin and any other value is toRadians. evaluate parses the argument text, applies the Math
 * method and returns the result as a decimal string.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class MathFunction implements Function2
{
	public final int functionIndex;

	@Override
	public final String getName()
	{
		switch (functionIndex) {
		case 0: {
			return "atan2";
		}
		case 1: {
			return "rint";
		}
		case 2: {
			return "sin";
		}
		default: {
			return "toRadians";
		}
		}
	}

	@Override
	public final FunctionResult evaluate(final EvalContext evalContext, final String arguments) throws FunctionException
	{
		switch (functionIndex) {
		case 0: {
			FunctionResult functionResult = null;
			// Only atan2 splits its arguments; a count other than two throws FunctionException to
			// the caller instead of being logged.
			final ArrayList param1 = ArgumentParser.parseDoubles(arguments);
			if (param1.size() != 2) {
				throw new FunctionException("Two numeric arguments are required.");
			}
			Double number;
			try {
				number = new Double(Math.atan2((Double)param1.get(0), (Double)param1.get(1)));
			}
			catch (Exception ex) {
				Logger3.report("Two numeric arguments are required.", (Throwable)ex);
				return functionResult;
			}
			functionResult = new FunctionResult(number.toString(), 0);
			return functionResult;
		}
		case 1: {
			FunctionResult functionResult = null;
			Double number;
			try {
				// The whole argument string must parse as one number, so "1,2" fails and the call
				// returns null.
				number = new Double(arguments);
			}
			catch (Exception ex2) {
				Logger3.report("Invalid argument.", (Throwable)ex2);
				return functionResult;
			}
			// rint rounds half to even, so "2.5" gives "2.0" and "3.5" gives "4.0".
			number = new Double(Math.rint(number.doubleValue()));
			functionResult = new FunctionResult(number.toString(), 0);
			return functionResult;
		}
		case 2: {
			FunctionResult functionResult = null;
			Double number;
			try {
				number = new Double(arguments);
			}
			catch (Exception ex3) {
				Logger3.report("Invalid argument.", (Throwable)ex3);
				return functionResult;
			}
			// The input is taken as radians, so "0" gives "0.0".
			number = new Double(Math.sin(number.doubleValue()));
			functionResult = new FunctionResult(number.toString(), 0);
			return functionResult;
		}
		default: {
			FunctionResult functionResult = null;
			Double number;
			try {
				number = new Double(arguments);
			}
			catch (Exception ex4) {
				Logger3.report("Invalid argument.", (Throwable)ex4);
				return functionResult;
			}
			// For example, "180" gives "3.141592653589793".
			number = new Double(Math.toRadians(number.doubleValue()));
			functionResult = new FunctionResult(number.toString(), 0);
			return functionResult;
		}
		}
	}

	public MathFunction(final int functionIndex) {
		this.functionIndex = functionIndex;
	}
}
