/*
 * Declares one method returning a raw set of entries.
 */
package unnamed;

import java.util.Set;

public interface EntrySource {
    Set getEntries();
}
