/*
 * Lists the impression kinds; from returns the constant whose name equals the given object
 * exactly, and NONE for null, non-String or unknown values.
 */
package unnamed;

public enum ImpressionType {
    NONE,
    DIRECT,
    IMPRESSION_SERVICE;

    public static ImpressionType from(final Object value) {
        for (final ImpressionType type : ImpressionType.values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }

        return ImpressionType.NONE;
    }
}
