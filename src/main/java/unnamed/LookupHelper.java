package unnamed;

/**
 * Copies a column of a data set's current row into a field of another.
 */
public final class LookupHelper {

    private LookupHelper() {
    }

    /** The stored value is copied as it is, through the target field's checked edit. */
    public static void copyValue(ClientDataSet source, String columnName, FieldValue target) {
        target.setField(source.getField(columnName).value);
    }
}
