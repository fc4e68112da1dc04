/*
 * Gives a display label for a pair of strings as "first - second".
 */
package unnamed;

public final class LabelPair extends Pair2 {
    public LabelPair(Object left, Object right) {
        super(left, right);
    }

    @Override
    public final String toString() {
        Object leftObj = first;
        // A blank first value gives an empty label whatever second holds; both values are cast to
        // String, so other types fail here.
        String rightStr = StringUtils3.isBlank((CharSequence) leftObj) ?
            "" : ((String) leftObj + " - " + (String) second);
        return rightStr;
    }
}
