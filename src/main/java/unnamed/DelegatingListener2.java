/*
 * Wraps a DiffingRecyclerAdapter as the source for a DiffListener implementation.
 */
package unnamed;

public final class DelegatingListener2 implements DiffListener {
    public final DiffingRecyclerAdapter source;

    public DelegatingListener2(DiffingRecyclerAdapter source) {
        this.source = source;
    }
}
