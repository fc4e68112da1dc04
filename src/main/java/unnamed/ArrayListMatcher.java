/*
 * Declares a single callback that compares two ArrayLists and returns a boolean.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface ArrayListMatcher { public abstract boolean matches(ArrayList list1, ArrayList list2); }
