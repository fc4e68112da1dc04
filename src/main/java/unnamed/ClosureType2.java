/*
 * Four closure periods, each holding its own name as text. from() maps the three ClosureType
 * constants that have a counterpart. fromValue() parses stored text, reporting unknown text and
 * returning null for it.
 */
package unnamed;

public enum ClosureType2 {
    ANNUALLY("ANNUALLY"),
    MONTHLY("MONTHLY"),
    DAILY("DAILY"),
    SESSION("SESSION");

    final String value;

    ClosureType2(final String v) {
        this.value = v;
    }

    public static ClosureType2 from(final ClosureType c) {
        switch (c) {
            case ANNUALLY_CLOSURE: {
                return ClosureType2.ANNUALLY;
            }
            case MONTHLY_CLOSURE: {
                return ClosureType2.MONTHLY;
            }
            case DAILY_CLOSURE: {
                return ClosureType2.DAILY;
            }
            // Any ClosureType other than the three above has no counterpart, so it throws instead
            // of returning.
            default: {
                throw new IncompatibleClassChangeError();
            }
        }
    }

    public static ClosureType2 fromValue(final String value) {
        switch (value) {
            case "ANNUALLY": {
                return ClosureType2.ANNUALLY;
            }
            case "MONTHLY": {
                return ClosureType2.MONTHLY;
            }
            case "DAILY": {
                return ClosureType2.DAILY;
            }
            case "SESSION": {
                return ClosureType2.SESSION;
            }
            // Matching is exact and case-sensitive, so "daily" lands here too. Callers must expect
            // null after the report.
            default: {
                ErrorReporter.report("Unknown closure type: ".concat(value));
                return null;
            }
        }
    }
}
