/*
 * Marker interface extending ConfigProvider2 with no members of its own.
 */
package unnamed;

public interface TaggedMarker extends ConfigProvider2 {
}
