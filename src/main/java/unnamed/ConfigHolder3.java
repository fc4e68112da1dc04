/*
 * Immutable settings that pair an export listener with a flag; mode is always DEFAULT and limit is
 * Integer.MAX_VALUE, because neither can be set here.
 */
package unnamed;

public final class ConfigHolder3 {
    public final ExportFinishedListener source;
    public final boolean flag;
    public final ConfigMode mode;
    public final int limit;

    public ConfigHolder3(ExportFinishedListener source, boolean flag) {
        ConfigMode defaultMode = ConfigMode.DEFAULT;
        this.source = source;
        this.flag = flag;
        this.mode = defaultMode;
        this.limit = Integer.MAX_VALUE;
    }
}
