package unnamed;

/**
 * Outcome of an operation: not yet set, success, or error.
 */
public enum ResultStatus {
    UNSET,
    OK,
    ERROR
}
