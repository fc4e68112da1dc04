/*
 * Adds the RandomAccess marker to BaseIndexedList and declares no members of its own.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class BaseAbstractList extends BaseIndexedList implements RandomAccess {
}
