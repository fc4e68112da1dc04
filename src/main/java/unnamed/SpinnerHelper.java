package unnamed;

import java.util.List;

/**
 * The values a filter spinner offers and the one chosen, so the chosen value's position can be
 * found again when the list is rebuilt.
 */
public final class SpinnerHelper {
    public List<String> items;
    public String selectedValue;

    /** Position of value in items (ignoring case when asked), or -1 when it is not there. */
    public int indexOf(List<String> items, String value, boolean ignoreCase) {
        if (items == null || value == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            if (ignoreCase ? value.equalsIgnoreCase(item) : value.equals(item)) {
                return i;
            }
        }
        return -1;
    }
}
