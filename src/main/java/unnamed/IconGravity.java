package unnamed;

/**
 * Side of a grid pad button where its icon stands; the names are stored as they are in the pad
 * files.
 */
public enum IconGravity {
    left,
    top,
    right,
    bottom,
}
