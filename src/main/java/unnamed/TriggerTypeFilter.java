/*
 * Accepts a file only when its name is exactly trigger-type-anomaly or trigger-type-oom. It
 * ignores the directory and rebuilds the list on each call.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class TriggerTypeFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String str) {
        return Collections.unmodifiableList(new ArrayList(Arrays.asList("trigger-type-anomaly", "trigger-type-oom"))).contains(str);
    }
}
