package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders the statistics import's file names by the timestamp that ends each name before its
 * 4-character extension ("X_inc_20240102030405.zip" gives 20240102030405), oldest first. Names
 * without a readable timestamp keep their text order.
 */
public final class TimestampComparator implements Comparator<Object> {
    public final SimpleDateFormat format;

    public TimestampComparator(SimpleDateFormat format) {
        this.format = format;
    }

    @Override
    public final int compare(Object first, Object second) {
        String a = (String) first;
        String b = (String) second;
        Date dateA = timestampOf(a);
        Date dateB = timestampOf(b);
        if (dateA == null || dateB == null) {
            return a.compareTo(b);
        }
        return dateA.compareTo(dateB);
    }

    public final Date timestampOf(String name) {
        int length = name.length();
        if (length < 18) {
            return null;
        }
        try {
            return format.parse(name.substring(length - 18, length - 4));
        } catch (ParseException e) {
            return null;
        }
    }
}
