/*
 * Declares an empty abstract base class that other types can extend.
 */
package unnamed;

public abstract class BaseValue {
}
