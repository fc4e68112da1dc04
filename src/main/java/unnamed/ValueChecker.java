/*
 * Predicate over a value that also exposes a value of its own.
 */
package unnamed;

public interface ValueChecker {
  boolean matches(Object value);

  Object getValue();
}
