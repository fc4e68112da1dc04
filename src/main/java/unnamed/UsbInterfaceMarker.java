/*
 * Marker interface that adds no members to ViewCallback.
 */
package unnamed;

public interface UsbInterfaceMarker extends ViewCallback {
}
