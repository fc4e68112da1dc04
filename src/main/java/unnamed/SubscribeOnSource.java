/*
 * Subscribes on a given scheduler. The downstream observer first receives a wrapper as its
 * subscription, then a SwitchRunnable tied to this source and that wrapper is scheduled, and
 * setOnce stores the returned handle into the wrapper.
 */
package unnamed;

public final class SubscribeOnSource extends AbstractSource
{
    public final TaskScheduler scheduler;

    public SubscribeOnSource(UpstreamSource source, TaskScheduler scheduler)
    {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(DownstreamObserver t)
    {
        SubscribeOnWrapper sos = new SubscribeOnWrapper(t);
        t.onSubscribe(sos);
        SwitchRunnable r = new SwitchRunnable(2, this, sos);
        DisposableSupport.setOnce(sos, this.scheduler.schedule(r));
    }
}
