/*
 * Pairs an integer key with an AlertLevel and folds lists of such entries together. merge walks
 * the second list and uses findByKey to look each key up in the first list. An entry whose key is
 * absent is appended, and a matching YELLOW entry is raised to RED when the incoming one is RED.
 * No other level change happens, so a level is never lowered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ColorLevelEntry {

    public final int key;
    public AlertLevel level;

    public ColorLevelEntry(int key, AlertLevel level) {
        this.key = key;
        this.level = level;
    }

    /**
     * Does nothing when col1 is null, but col2 must not be null. Example: col1 {1 YELLOW} merged
     * with col2 {1 RED, 2 YELLOW} becomes {1 RED, 2 YELLOW}, and entry 2 is added as the same
     * object.
     */
    public static void merge(List col1, ArrayList col2) {
        if (col1 != null) {
            for (Iterator it = col2.iterator(); it.hasNext();) {
                ColorLevelEntry newCriteria = (ColorLevelEntry) it.next();
                ColorLevelEntry currentCriteria = findByKey(newCriteria.key, col1);
                if (currentCriteria == null) {
                    // new criteria, added at the end
                    col1.add(newCriteria);
                } else if (currentCriteria.level == AlertLevel.YELLOW && newCriteria.level == AlertLevel.RED) {
                    currentCriteria.level = AlertLevel.RED;
                }
            }
        }
    }

    /**
     * Scans the list in order and returns the first entry with the key. A null list, an empty list
     * or no match gives null.
     */
    public static ColorLevelEntry findByKey(int key, List col) {
        ColorLevelEntry found;
        if (col == null) {
            found = null;
        } else {
            if (col.isEmpty()) {
                found = null;
            } else {
                Iterator it = col.iterator();
                while (true) {
                    if (it.hasNext()) {
                        ColorLevelEntry cri = (ColorLevelEntry) it.next();
                        if (cri.key == key) {
                            found = cri;
                            break;
                        }
                    } else {
                        found = null;
                        break;
                    }
                }
            }
        }

        return found;
    }
}
