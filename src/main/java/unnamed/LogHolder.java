/*
 * Holds a fixed int value next to one class-wide logger named after this class.
 */
package unnamed;

import java.util.logging.Logger;

public final class LogHolder {
    public static final Logger LOGGER = Logger.getLogger(LogHolder.class.getName());
    public final int value;

    public LogHolder(int value, LogOptions options) {
        this.value = value;
    }
}
