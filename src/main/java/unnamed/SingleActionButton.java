/*
 * Two constants that tell a primary single-action button apart from a secondary one.
 */
package unnamed;

public enum SingleActionButton {
    PRIMARY,
    SECONDARY
}
