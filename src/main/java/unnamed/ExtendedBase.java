/*
 * Abstract subclass of ListenerBase that adds no members.
 */
package unnamed;

public abstract class ExtendedBase extends ListenerBase {
}
