/*
 * Reads lists of rows or single-field values from a named table.
 */
package unnamed;

import java.util.ArrayList;

public interface RecordSource {
    ArrayList fetchRecords(String fields, String table, String criteria);

    ArrayList fetchIds(String field, String table);
}
