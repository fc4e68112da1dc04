/*
 * Wraps a BaseSource, passing length and writeTo straight to it while reporting its own timeout
 * instead of the wrapped source's.
 */
package unnamed;

public final class ForwardingSource extends BaseSource{
    public final BaseSource source;
    public final SourceTimeout timeout;

    public ForwardingSource(BaseSource baseSource, SourceTimeout timeout) {
        this.source = baseSource;
        this.timeout = timeout;
    }

    @Override
    public final long length() {
        return this.source.length();
    }

    @Override
    public final SourceTimeout timeout() {
        return this.timeout;
    }

    @Override
    public final void writeTo(OutputSink writer) {
        this.source.writeTo(writer);
    }
}
