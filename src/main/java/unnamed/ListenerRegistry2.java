/*
 * Collects each ExportResult it receives and holds a WorkScheduler given at construction.
 * createReader wraps a reader input in an EventBus2 inside a ContinuationHolder.
 */
package unnamed;

import java.util.ArrayList;

public class ListenerRegistry2 implements ResultListener
{
    public final ArrayList listeners = new ArrayList();

    public final WorkScheduler scheduler;

    public ListenerRegistry2(WorkScheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    @Override
    public final void onResult(ExportResult receipt)
    {
        // Results are appended in arrival order, and duplicates are kept.
        this.listeners.add(receipt);
    }

    public ContinuationHolder createReader(ReaderInput inputSource)
    {
        return new ContinuationHolder(new EventBus2(inputSource));
    }
}
