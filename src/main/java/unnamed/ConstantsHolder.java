/*
 * Holds a process-wide list and a lock object as static fields, and obtains a logger named after
 * the class when the class loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Logger;

public abstract class ConstantsHolder {
    public static final ArrayList CACHE_LIST = new ArrayList();
    public static final Object LOCK = new Object();

    static { Logger.getLogger(ConstantsHolder.class.getName()); }
}
