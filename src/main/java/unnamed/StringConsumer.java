package unnamed;

/**
 * Accepts one string as parameter and returns no result.
 *
 */
public interface StringConsumer {

    /**
     * Consumes the given string.
     * @param value the string to use.
     */
    void accept(final String value);
}
