package unnamed;

/**
 * A pair of values (first, second): androidx.core.util.Pair, under the name the code uses for it
 * and that its labelled subclasses (LabelPair, ObjectPair...) extend.
 */
public class Pair2<F, S> extends androidx.core.util.Pair<F, S> {

    public Pair2(F first, S second) {
        super(first, second);
    }
}
