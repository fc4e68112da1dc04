/*
 * An abstract indexed list: subclasses supply the size, indexed reads, iteration and replacing the
 * element at an index.
 */
package unnamed;

import java.util.Iterator;

public abstract class ItemList implements Iterable, CollectionMarker {
  public ItemList() {
  }

  public abstract Object get(int index);

  public abstract int size();

  @Override
  public abstract Iterator iterator();

  public abstract void setItem(int index, ListItem element);
}
