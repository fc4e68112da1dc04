/*
 * Abstract type that adds nothing to AbstractOrderRow; subclasses inherit its behavior unchanged.
 */
package unnamed;

public abstract class ListenerBase extends AbstractOrderRow {
}
