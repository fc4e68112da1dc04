package unnamed;

/**
 * A name and value pair.
 */
public final class NamedValue {

    /**
     * Both fields may be null; nothing checks them.
     */
    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
