package unnamed;

/**
 * Function mapping strings to names.
 */
public final class StringToNameMapper implements NameFilter {
    @Override
    public final Object invoke(Object value) {
        // Throws ClassCastException for any value that is not a String.
        return Name.identifier((String) value);
    }
}
