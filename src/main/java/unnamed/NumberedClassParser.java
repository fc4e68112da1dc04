/*
 * Splits a class name into a Kind and a number. It takes the first Kind, in declaration order,
 * whose package matches predef and whose prefix starts s (case-sensitive), then reads every
 * remaining character as a decimal digit. With a prefix "P", "P12" gives arity 12, while "P",
 * "P1x" or no matching Kind give null.
 */
package unnamed;

public final class NumberedClassParser {

	public static KindWithArity parse(String s, FqName predef) {
		int i = 0;
		Enum<?>[] constants = Kind.values();
		int length = constants.length;
		Kind kind;

		while(true) {
			if(i >= length) {
				kind = null;
				break;
			}

			Enum element = constants[i];

			if(StringUtils3.isInPackage((((Kind)element).getPackageFqName()), (predef)) && StringsKt.startsWith((s), (((Kind)element).getClassNamePrefix()), false)) {
				kind = (Kind)element;

				break;
			}

			++i;
		}

		Integer result = null;

		if(kind != null) {
			String buffer = s.substring(kind.getClassNamePrefix().length());

			// The rest after the prefix must be a non-empty run of decimal digits
			if(buffer.length() != 0) {
				int n = 0;
				char c;
				int j = 0;
				int l = buffer.length();

				do {
					if(j < l) {
						c = buffer.charAt(j);

						if('0' <= c && '9' >= c) {
							// Subtracting 48, the code of '0', turns the character into its digit
							// value, so "12" builds 1 and then 1*10+2.
							n = n * 10 + (c - 48);
						}
						else {
							break;
						}

						++j;
					}
					else {
						result = n;

						break;
					}
				}
				while(true);
			}
		}

		return result != null ? (new KindWithArity(kind, ((int)result.intValue()))) : null;
	}
}
