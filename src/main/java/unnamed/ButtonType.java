package unnamed;

/**
 * Kind of a grid pad button: a normal one or the one that goes back to the parent pad.
 */
public enum ButtonType {
    BACK,
    NORMAL,
}
