package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

/**
 * Adapts a plain Iterable to Sequence; each iterator call goes to the wrapped source.
 */
final public class IterableHolder implements Sequence {
    final public Iterable source;
    
    public IterableHolder(Iterable source) {
        this.source = source;
    }
    
    @Override final public Iterator iterator() {
        return source.iterator();
    }
}
