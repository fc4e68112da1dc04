/*
 * Marker listener type with no methods, usable wherever a java.util.EventListener is expected.
 */
package unnamed;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {
}
