/*
 * Extends LifecycleListener without adding any members.
 */
package unnamed;

public interface Marker extends LifecycleListener {
}
