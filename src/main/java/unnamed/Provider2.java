/*
 * Declares a supplier that returns an untyped Object.
 */
package unnamed;

public abstract interface Provider2 { public abstract Object get(); }
