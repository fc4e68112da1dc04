package unnamed;

/**
 * Two screen modes: update, or consult.
 */
public enum EditMode2 {
    UPDATE,
    CONSULT
}
