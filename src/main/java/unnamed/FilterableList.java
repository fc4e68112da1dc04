/*
 * An ArrayList of Argument whose remove, contains, indexOf and lastIndexOf reject objects of any
 * other type up front. They return false or -1 without searching.
 */
package unnamed;

import java.util.ArrayList;

public final class FilterableList extends ArrayList<Argument> implements FilterableCollection {
  public FilterableList(int capacity) {
    super(capacity);
  }

  @Override
  public final boolean remove(Object element) {
    // null is not an instance of Argument, so these four methods never find or remove null, even
    // if the list holds null.
    if (!(element instanceof Argument)) {
      return false;
    } else {
      return super.remove((Argument) element);
    }
  }

  @Override
  public final int lastIndexOf(Object element) {
    if (!(element instanceof Argument)) {
      return -1;
    } else {
      return super.lastIndexOf((Argument) element);
    }
  }

  @Override
  public final boolean contains(Object element) {
    if (!(element instanceof Argument)) {
      return false;
    } else {
      return super.contains((Argument) element);
    }
  }

  @Override
  public final int indexOf(Object element) {
    if (!(element instanceof Argument)) {
      return -1;
    } else {
      return super.indexOf((Argument) element);
    }
  }
}
