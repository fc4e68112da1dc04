/*
 * Presents a StateStream as a read-only stream by forwarding collection unchanged to the upstream.
 * fuse returns this wrapper when the requested buffering already matches it. Otherwise it
 * delegates to StateStreams.fuseStateStream, for example with capacity 64 and DROP_OLDEST.
 */
package unnamed;

public final class FlowWrapper implements ReadOnlyStateStream, FusibleStream, CancellableStream {
    public final StateStream upstream;

    public FlowWrapper(StateStream upstream) {
        this.upstream = upstream;
    }

    // Stays as is only for capacity 0, 1 or -2 combined with DROP_OLDEST
    @Override // unnamed.FusibleStream
    public final FusibleStream fuse(ExecutionContext context, int capacity, BufferOverflowPolicy overflowPolicy) {
        return (((capacity < 0 || capacity >= 2) && capacity != -2) || overflowPolicy != BufferOverflowPolicy.DROP_OLDEST) ? StateStreams.fuseStateStream(this, context, capacity, overflowPolicy) : this;
    }

    @Override
    public final Object collect(ValueCollector collector, SuspendCallback continuation) {
        return this.upstream.collect(collector, continuation);
    }
}
