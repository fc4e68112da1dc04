/*
 * Lazy Kotlin Sequence that holds a source sequence, a predicate and a sendWhen flag. Each
 * iterator() call builds a new FilteredIterator over this object, and that iterator reads these
 * three fields.
 */
package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class FilteredIterable implements Sequence {

    public final Sequence source;
    public final boolean sendWhen;
    public final Function1 predicate;

    public FilteredIterable(Sequence source, boolean sendWhen, Function1 predicate) {
        this.source = source;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new FilteredIterator(this);
    }
}
