/*
 * Abstract subclass of BaseOrderRow that declares no members of its own.
 */
package unnamed;

public abstract class AbstractOrderRow extends BaseOrderRow {
}
