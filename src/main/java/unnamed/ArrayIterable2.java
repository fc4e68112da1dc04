/*
 * Exposes an object array as an Iterable2, giving each iterator() call a new ArrayIterator over
 * it.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterable2 implements Iterable2 {
	
	
	
    public final Object[] items;
   
    public ArrayIterable2(Object[] items) {
        this.items = items;
    }

	@Override
	public final Iterator iterator() {
		return new ArrayIterator(
				items);
	}
}
