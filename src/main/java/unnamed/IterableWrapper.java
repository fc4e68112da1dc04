/*
 * Exposes an Iterable2 as a standard Iterable by handing out the source's own iterator.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements Iterable, IterableMarker {
  public final Iterable2 source;

  public IterableWrapper(Iterable2 other) {
    this.source = other;
  }

  @Override
  public Iterator iterator() {
    return source.iterator();
  }
}
