package unnamed;

/**
 * Marker interface with no members.
 */
public abstract interface Marker3 {}
