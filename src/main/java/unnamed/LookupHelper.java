package unnamed;

/**
 * Copies a column of a data set's current row into a field of another.
 */
public final class LookupHelper {

    private LookupHelper() {
    }

    public static void copyString(ClientDataSet source, String columnName, FieldValue target) {
        target.setString(source.getField(columnName).getString());
    }

    public static void copyInt(ClientDataSet source, String columnName, FieldValue target) {
        target.setInt(source.getField(columnName).getInt());
    }

    public static void copyDouble(ClientDataSet source, String columnName, FieldValue target) {
        target.setDouble(source.getField(columnName).getDouble());
    }
}
