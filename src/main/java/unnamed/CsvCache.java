/*
 * Maps a table name and key column to the values and column list used to select rows from six
 * statistics tables. fetchRecords returns the key value followed by "1" when the pair matches, and
 * the key alone otherwise. For the same six pairs, fetchIds returns a two-placeholder pattern and
 * the matching two-column list. The two values from fetchRecords line up with those two
 * placeholders and columns, so both methods must keep the same six table and column pairs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The history import's row filter (RecordSource): which rows of the statistics tables an imported
 * key stands for. The library code R8 had merged into it is in CsvCacheLibraryParts.
 */
public class CsvCache implements RecordSource {
    public final int mode;

    public CsvCache(int mode) {
        this.mode = mode;
    }

    /**
     * Table and column matching ignores case. Example: ("mstat_orders", "ordNoOrder", "42") gives
     * ["42", "1"], while ("MSTAT_ORDERS", "OTHER", "42") matches no pair and falls through to the
     * fallback below.
     */
    @Override
    public ArrayList fetchRecords(String fileName, String columnName, String fieldValue) {
        ArrayList records = new ArrayList();

        if ("MSTAT_ORDERS".equalsIgnoreCase(fileName)) {
            if ("ORDNOORDER".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_ORDERLINE".equalsIgnoreCase(fileName)) {
            if ("ODLNOORDERLINE".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_INVOICE".equalsIgnoreCase(fileName)) {
            if ("INVNOINVOICE".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DELIVERYORDER".equalsIgnoreCase(fileName)) {
            if ("DEONOORDER".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DOCUMENTORDERS".equalsIgnoreCase(fileName)) {
            if ("DORNODOCUMENT".equalsIgnoreCase(columnName)) {
                records.add(fieldValue);
                records.add("1");
            }
        } else if ("MSTAT_DOCUMENT".equalsIgnoreCase(fileName) &&
                "DOCNODOCUMENT".equalsIgnoreCase(columnName)) {
            records.add(fieldValue);
            records.add("1");
        }

        // An unmatched table or column still returns the key value alone, so the list always holds
        // at least one element, even when that element is null.
        if (records.isEmpty()) {
            records.add(fieldValue);
        }

        return records;
    }

    /**
     * Unlike fetchRecords, an unmatched pair here gives an empty list rather than a fallback
     * entry.
     */
    @Override
    public ArrayList fetchIds(String fileName, String columnName) {
        ArrayList records = new ArrayList();

        // A match yields "?,?" followed by the key column and ISNOTINVOICED_ND2, in the same order
        // as the key and "1" from fetchRecords.
        if ("MSTAT_ORDERS".equalsIgnoreCase(fileName)) {
            if ("ORDNOORDER".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("ORDNOORDER,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_ORDERLINE".equalsIgnoreCase(fileName)) {
            if ("ODLNOORDERLINE".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("ODLNOORDERLINE,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_INVOICE".equalsIgnoreCase(fileName)) {
            if ("INVNOINVOICE".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("INVNOINVOICE,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DELIVERYORDER".equalsIgnoreCase(fileName)) {
            if ("DEONOORDER".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("DEONOORDER,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DOCUMENTORDERS".equalsIgnoreCase(fileName)) {
            if ("DORNODOCUMENT".equalsIgnoreCase(columnName)) {
                records.add("?,?");
                records.add("DORNODOCUMENT,ISNOTINVOICED_ND2");
            }
        } else if ("MSTAT_DOCUMENT".equalsIgnoreCase(fileName) &&
                "DOCNODOCUMENT".equalsIgnoreCase(columnName)) {
            records.add("?,?");
            records.add("DOCNODOCUMENT,ISNOTINVOICED_ND2");
        }
        return records;
    }
}
