/*
 * Maps three Priority constants to the ints 0, 1 and 2 in both directions. The HashMap is filled
 * first and the SparseArray is built from its entries, so the two agree.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapper {
    public static final SparseArray priorityByValue;
    public static final HashMap valueByPriority;

    static {
        SparseArray sparseArray = new SparseArray();
        priorityByValue = sparseArray;
        HashMap hashMap = new HashMap();
        valueByPriority = hashMap;
        hashMap.put(Priority.DEFAULT, 0);
        hashMap.put(Priority.VERY_LOW, 1);
        hashMap.put(Priority.HIGHEST, 2);
        for (Priority priority : (Set<Priority>) hashMap.keySet()) {
            // append stays correct when keys arrive out of order, which the HashMap's iteration
            // order allows.
            sparseArray.append(((Integer) hashMap.get(priority)).intValue(), priority);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer num = (Integer) valueByPriority.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // An unmapped priority is reported and then maps to 0, the same value as DEFAULT.
        ExceptionUtils.reportMissing(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static Priority valueToPriority(int priorityValue) {
        Priority priority = (Priority) priorityByValue.get(priorityValue);
        if (priority != null) {
            return priority;
        }
        // Unknown ints go to ThrowHelper.throwIllegalArgument; null is returned only if that call
        // returns.
        ThrowHelper.throwIllegalArgument(SqlBuilder.appendValue(priorityValue, "Unknown Priority for value "));
        return null;
    }
}
