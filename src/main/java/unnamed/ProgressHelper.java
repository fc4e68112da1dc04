package unnamed;

/**
 * Type of {@link OrderLineEditor#options}; nothing in the program sets or reads it.
 */
public final class ProgressHelper {
}
