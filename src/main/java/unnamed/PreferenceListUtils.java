package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;

/**
 * The tablet's ordered list options as CriteriaListener saves them (preference 2132021332):
 * "name:checked:direction" entries separated by "|", direction a SortOrder2 name.
 */
public final class PreferenceListUtils {
    private PreferenceListUtils() {
    }

    /** The saved entries in their order; none when nothing was saved yet. */
    public static ArrayList<FileEntry> getItems(Context context) {
        ArrayList<FileEntry> items = new ArrayList<>();
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132021332), "");
        if (saved.isEmpty()) {
            return items;
        }
        for (String entry : saved.split("\\|")) {
            String[] parts = entry.split(":");
            if (parts.length < 3) {
                continue;
            }
            items.add(new FileEntry(parts[0], null, "1".equals(parts[1]), SortOrder2.valueOf(parts[2])));
        }
        return items;
    }
}
