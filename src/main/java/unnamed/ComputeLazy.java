/*
 * A deferred factory call: invoking it fetches the meta for viewModelClass from owner and returns
 * what BitmapPool.create builds from store, that meta and factory.
 */
package unnamed;

public final class ComputeLazy extends BaseFunction implements Supplier {
    public final TaskQueueManager store;
    public final DataAccess owner;
    public final TypefaceResult viewModelClass;
    public final TypefaceResult factory;

    public ComputeLazy(TaskQueueManager store, DataAccess owner, TypefaceResult viewModelClass, TypefaceResult factory) {
        super(0);
        this.store = store;
        this.owner = owner;
        this.viewModelClass = viewModelClass;
        this.factory = factory;
    }

    @Override
    public final Object invoke() {
        // The lookup runs on every invoke, so each call sees owner's current meta, and nothing is
        // cached between calls.
        FilterableCollection meta = this.owner.getMeta(this.viewModelClass);
        TypefaceResult factory = this.factory;
        return BitmapPool.create(this.store, meta, factory);
    }
}
