package unnamed;

import java.util.Iterator;

/**
 * Adapts a plain Iterable to Iterable2; each iterator call goes to the wrapped source.
 */
final public class IterableHolder implements Iterable2 {
    final public Iterable source;
    
    public IterableHolder(Iterable source) {
        this.source = source;
    }
    
    @Override final public Iterator iterator() {
        return source.iterator();
    }
}
