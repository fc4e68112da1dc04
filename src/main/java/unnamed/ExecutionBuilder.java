/*
 * Collects the fields for an ExecutionRecord. build creates the record only when execution and
 * uiOrientation have both been set; otherwise it reports the names of the missing properties.
 */
package unnamed;

import java.util.List;

public final class ExecutionBuilder {
    public ExecutionInfo execution;
    public List entries;
    public Boolean enabled;
    public ProcessInfo mode;
    public List tags;
    public List items;
    public int uiOrientation;
    /**
     * Bit 0 is set once uiOrientation has been assigned.
     */
    public byte setFlags;

    public final ExecutionRecord build() {
        // Bit 0 of setFlags records that uiOrientation was set.
        if (this.setFlags == 1 && this.execution != null) {
            return new ExecutionRecord(this.execution, this.items, this.entries, this.enabled, this.mode, this.tags, this.uiOrientation);
        }
        StringBuilder sb = new StringBuilder();
        if (this.execution == null) {
            sb.append(" execution");
        }
        if ((this.setFlags & 1) == 0) {
            sb.append(" uiOrientation");
        }
        // For example, with execution null and bit 0 clear, the names appended are " execution
        // uiOrientation", and build then returns null.
        LogUtils.fail(CheckUtil.concat("Missing required properties:", sb));
        return null;
    }
}
