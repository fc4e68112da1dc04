package unnamed;

/**
 * Field types, each with its default value.
 */
public enum FieldType3 {
    INT(0),
    LONG(0L),
    FLOAT(0F),
    DOUBLE(0D),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    /**
     * Enum and message types have no default value; callers get null.
     */
    ENUM(null),
    MESSAGE(null);

    FieldType3(Object defaultDefault) {
        this.defaultDefault = defaultDefault;
    }

    /**
     * @return The default value for this field type.
     */
    public Object getDefaultDefault() {
        return defaultDefault;
    }

    private final Object defaultDefault;
}
