/*
 * Declares a contract for a count that can be read and reset.
 */
package unnamed;

public abstract interface Counter { public abstract void reset(); public abstract int count(); }
