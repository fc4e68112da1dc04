/*
 * Adds every constructed instance to one shared static set, which keeps a strong reference to
 * each.
 */
package unnamed;

import java.util.HashSet;

public abstract class BaseListItemView {
    public static final HashSet instances = new HashSet();

    public BaseListItemView() {
        instances.add(this);
    }
}
