/*
 * Removes its observer from the registry when the owner reports ON_DESTROY; every other lifecycle
 * event is ignored.
 */
package unnamed;

public final class DestroyObserver implements RowListener {
    public final ObserverRegistry observerSet;
    public final RegisteredObserver observer;

    public DestroyObserver(ObserverRegistry observerSet, RegisteredObserver observer) {
        this.observerSet = observerSet;
        this.observer = observer;
    }

    @Override
    public final void onRowBound(LifecycleOwner owner, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            observerSet.removeObserver(observer);
        }
    }
}
