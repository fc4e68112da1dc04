/*
 * A pair shown as "first - second", or as the empty string when first is empty.
 */
package unnamed;

public final class LabeledPair extends Pair2 {

    public LabeledPair(Object first, Object second) {
        super(first, second);
    }

    @Override
    public final String toString() {
        return StringUtils3.isEmpty((CharSequence)this.first)?"":((String)this.first + " - " + (String)this.second);
    }

}
