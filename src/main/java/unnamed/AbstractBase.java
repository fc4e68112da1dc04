/*
 * Empty abstract class with no members, available for subclasses to extend.
 */
package unnamed;

public abstract class AbstractBase {
}
