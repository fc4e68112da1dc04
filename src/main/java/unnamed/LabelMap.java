package unnamed;

import java.util.HashMap;

/** Label by number, e.g. the task priorities 1..3 (SessionManager.priorityLabels). */
public final class LabelMap extends HashMap<Integer, String> {
}
