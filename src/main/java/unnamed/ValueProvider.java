package unnamed;

/**
 * Supplies a {@link ValueHolder}.
 */
public interface ValueProvider {
    /**
     * Returns the holder this provider supplies.
     */
    ValueHolder getValue();
}
