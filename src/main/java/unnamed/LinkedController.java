package unnamed;

/**
 * Type of {@link OrderLineEditor#linkedController} and {@link OrderLineEditor#pendingController}
 * (cleared at construction); nothing in the program sets or reads them otherwise.
 */
public final class LinkedController {
}
