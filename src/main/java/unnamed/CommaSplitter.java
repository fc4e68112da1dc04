/*
 * Declares a NONE constant, set to zero in a static initializer.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class CommaSplitter {
    public static final int NONE;

    static {
        NONE = 0;
        Pattern.compile(",");
    }
}
