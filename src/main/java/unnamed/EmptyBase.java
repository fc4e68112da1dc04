/*
 * Declares an abstract base class that has no members of its own.
 */
package unnamed;

public abstract class EmptyBase { }
