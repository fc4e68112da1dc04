/*
 * Empty abstract base class with no members or behavior.
 */
package unnamed;

public abstract class PlaceholderBase {
}
