/*
 * An operator that compares two operands, as strings or as doubles, and returns 1.0 for true and
 * 0.0 for false. Mode 0 tests equality and any other mode tests less-than.
 */
package unnamed;

public final class ComparisonOperator extends Operator {
    public final int mode;

    public ComparisonOperator(String name, int priority, int mode) {
        super(name, priority);
        this.mode = mode;
    }

    @Override
    public final String compareStrings(String s1, String s2) {
        String str;
        int i = this.mode;
        String str2 = "0.0";
        // String results are the text "1.0" or "0.0". For example, with mode 1,
        // "abc".compareTo("abd") is negative, so the result is "1.0".
        switch (i) {
            case 0:
                if (s1.compareTo(s2) == 0) {
                    str = "1.0";
                } else {
                    str = str2;
                }
                return str;
            default:
                if (s1.compareTo(s2) < 0) {
                    str = "1.0";
                } else {
                    str = str2;
                }
                return str;
        }
    }

    @Override
    public final double compareDoubles(double s1, double s2) {
        switch (this.mode) {
            case 0:
                // This is exact equality, so 0.1 + 0.2 compared with 0.3 gives 0.0.
                return s1 == s2 ? 1.0 : 0.0;
            default:
                return s1 < s2 ? 1.0 : 0.0;
        }
    }
}
