/*
 * Marks BaseIndexedList subclasses as offering fast access by index, through RandomAccess.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class RandomAccessListBase extends BaseIndexedList implements RandomAccess {}
