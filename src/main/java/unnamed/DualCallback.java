/*
 * Combines both callback interfaces so one object can serve as either.
 */
package unnamed;

public interface DualCallback extends PrimaryCallback, SecondaryCallback {}
