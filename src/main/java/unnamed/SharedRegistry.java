/*
 * Keeps one static, insertion-ordered set that is shared across the whole process.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class SharedRegistry {
    public static final LinkedHashSet registry = new LinkedHashSet<>();
}
