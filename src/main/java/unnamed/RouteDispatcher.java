/*
 * Looks up function descriptors through a cache that the repository's storage creates, keyed by
 * symbol and receiver.
 */
package unnamed;

import java.util.Set;

public final class RouteDispatcher {
    public static final Set DEFAULT_FILTER = CommonUtils.setOf(SymbolId.topLevel(KnownNames.DEFAULT.toSafe()));
    public final Repository repository;
    public final CacheInvoker invoker;

    public RouteDispatcher(Repository repository) {
        this.repository = repository;
        this.invoker = repository.storage.createCache(new RequestLoader(this, 2));
    }

    public final FunctionDescriptor dispatch(SymbolId symbol, ReceiverInfo receiver) {
        DispatchRequest request = new DispatchRequest(symbol, receiver);
        // Each call wraps the pair in a new DispatchRequest for the cache, and the result is cast
        // to FunctionDescriptor.
        return (FunctionDescriptor) invoker.invoke(request);
    }
}
