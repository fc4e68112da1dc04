/*
 * Combines NamedValue and ValueSupplier and adds access to a ValueSource.
 */
package unnamed;

public interface ValueSourceProvider extends NamedValue, ValueSupplier {
   ValueSource getValueSource();
}
