/*
 * Lists four swipe directions: horizontal, vertical, and a destructive variant of each.
 */
package unnamed;

public enum SwipeDirection {
    HORIZONTAL,
    VERTICAL,
    HORIZONTAL_DESTRUCTIVE,
    VERTICAL_DESTRUCTIVE
}
