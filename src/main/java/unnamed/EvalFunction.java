/*
 * Implements one of three named expression functions, picked by mode: 0 compares two string
 * arguments, 1 rounds a number, and any other value takes its tangent. getName returns the
 * matching name, so one mode selects both name and behaviour.
 */
package unnamed;

import java.util.ArrayList;

import net.sourceforge.jeval.function.FunctionException;

public final class EvalFunction implements Function2 {
	public final int mode;

	public EvalFunction(int i) {
		this.mode = i;
	}

	@Override
	public final h33 evaluate(EvalContext evalContext, String str) throws FunctionException {
		int i = this.mode;
		if (i != 0) {
			Long l;
			Double d;
			Double d2;
			if (i != 1) {
				try {
					d2 = new Double(str);
				} catch (Exception e) {
					AppLog.error("Invalid argument.", e);
					return null;
				}
				// Math.tan reads the argument as radians.
				d2 = new Double(Math.tan(d2.doubleValue()));
				return new h33(d2.toString(), 0);
			}
			// As in the tan branch, an unparsable number is logged and null is returned rather
			// than an exception thrown.
			try {
				d = new Double(str);
			} catch (Exception e2) {
				AppLog.error("Invalid argument.", e2);
				return null;
			}
			// Math.round rounds halves upward, so "2.5" gives 3 and "-2.5" gives -2.
			l = new Long(Math.round(d.doubleValue()));
			return new h33(l.toString(), 0);
		}
		ArrayList arguments = StringHelper.splitArguments(str);
		if (arguments.size() != 2) {
			throw new FunctionException("Two string arguments are required.");
		}
		Integer num;
		try {
			String str2 = (String) arguments.get(0);
			str2 = StringHelper.trimQuotes(str2, evalContext.quoteCharacter);
			String str3 = (String) arguments.get(1);
			str3 = StringHelper.trimQuotes(str3, evalContext.quoteCharacter);
			// The quotes are trimmed before comparing, so "abc" against "abd" gives -1.
			num = new Integer(str2.compareTo(str3));
		} catch (FunctionException e3) {
			throw new FunctionException(e3.getMessage(), e3);
		} catch (Exception e4) {
			AppLog.error("Two string arguments are required.", e4);
			return null;
		}
		return new h33(num.toString(), 0);
	}

	@Override
	public final String getName() {
		int i = this.mode;
		if (i == 0) {
			return "compareTo";
		}
		if (i != 1) {
			return "tan";
		}
		return "round";
	}
}
