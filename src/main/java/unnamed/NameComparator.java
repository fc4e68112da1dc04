/*
 * Orders items by natural String order of their name; arguments that are not NamedItem instances
 * throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
        Item2 item1 = (Item2)o1;
        Item2 item2 = (Item2)o2;

        return ((NamedItem)item1).name.compareTo(((NamedItem)item2).name);
	}
	
    
}
