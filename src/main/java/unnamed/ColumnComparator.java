package unnamed;

import fr.ralrevex.android.fwk.clientdataset.ClientDataSet.SortType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Orders the rows of a ClientDataSet column by column over the sort keys, in their order: the first
 * column whose values differ decides, and a DESC key inverts it. Numbers compare as numbers, dates
 * and text as text.
 */
public final class ColumnComparator implements Comparator<CursorRecord> {
    public static ColumnComparator instance;
    public LinkedHashMap<String, SortType> order;
    public ArrayList<String> keys;

    @Override
    public int compare(CursorRecord first, CursorRecord second) {
        for (String key : keys) {
            FieldValue field1 = first.findField(key);
            FieldValue field2 = second.findField(key);
            int result;
            switch (field1.column.columnType) {
                case dtfInteger:
                case dtfDouble:
                    result = Double.compare(field1.getNumber(), field2.getNumber());
                    break;
                default:
                    String value1 = field1.value == null ? "" : field1.value;
                    String value2 = field2.value == null ? "" : field2.value;
                    result = value1.compareTo(value2);
                    break;
            }
            if (result != 0) {
                return order.get(key) == SortType.DESC ? -result : result;
            }
        }
        return 0;
    }
}
