package unnamed;

import android.content.res.Resources;

/**
 * Builds the label CASE of a criteria query: each default label (a resource string) is appended
 * between the SQL pieces that surround it.
 */
public final class QueryTextUtils {

    private QueryTextUtils() {
    }

    /** Appends the first label, the SQL piece, then the second label. */
    public static void appendLabels(Resources resources, int firstLabelId, StringBuilder sb, String between, int secondLabelId) {
        sb.append(resources.getString(firstLabelId)).append(between).append(resources.getString(secondLabelId));
    }

    /** Appends the SQL piece before, the label, then the SQL piece after. */
    public static void appendLabelBetween(int labelId, Resources resources, String before, String after, StringBuilder sb) {
        sb.append(before).append(resources.getString(labelId)).append(after);
    }
}
