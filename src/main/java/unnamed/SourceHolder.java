/*
 * Holds a single CrashReport, set once through the constructor.
 */
package unnamed;

public final class SourceHolder {
    public final CrashReport source;

    public SourceHolder(CrashReport crashReport) {
        this.source = crashReport;
    }
}
