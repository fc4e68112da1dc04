package unnamed;

/**
 * Determines conflict category.
 */
public enum ConflictType {

    /**
     * Nothing in this file shows how a category is chosen.
     */
    NO_CONFLICT,
    IN_IN_OUT_POSITION,
    OUT_IN_IN_POSITION
}
