/*
 * Wraps one SourceRef as a BaseSource, holding it in a final field.
 */
package unnamed;

public final class DataSourceHolder extends BaseSource {
    public final SourceRef source;

    public DataSourceHolder(SourceRef sourceRef) {
        this.source = sourceRef;
    }
}
