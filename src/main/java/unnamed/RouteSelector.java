/*
 * Picks the proxies a connection may try for a request, all decided in the constructor. An
 * explicit proxy on the request is used alone. A URI without a host gets a direct connection.
 * Otherwise the request's proxy selector is asked, and a null or empty answer falls back to a
 * direct connection. hasNextRoute stays true while unused proxies or pending routes remain.
 */
package unnamed;

import java.net.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RouteSelector {
    public List failedRoutes;
    /**
     * Routes queued for a later attempt; each one keeps hasNextRoute true.
     */
    public final ArrayList pendingRoutes;
    public List proxies;
    /**
     * Position in proxies of the next proxy to try; it starts at 0.
     */
    public int nextProxyIndex;
    public final CallContext client;
    public final RouteRequest request;
    public final RouteDatabase routeDatabase;
    public final boolean useSystemProxy;

    public RouteSelector(RouteRequest request, RouteDatabase routeDatabase, CallContext client, boolean useSystemProxy) {
        request.getClass();
        routeDatabase.getClass();
        client.getClass();
        this.request = request;
        this.routeDatabase = routeDatabase;
        this.client = client;
        this.useSystemProxy = useSystemProxy;
        // Both lists start empty; proxies is replaced below before the constructor ends.
        this.failedRoutes = this.proxies = EmptyListHolder.INSTANCE;
        this.pendingRoutes = new ArrayList<>();
        RequestUrl url = request.url;
        Proxy proxy = request.proxy;
        url.getClass();
        List list;
        if (proxy != null) {
            list = BaseFormatter.singletonList(proxy);
        } else {
            URI uri = url.toUri();
            if (uri.getHost() == null) {
                list = ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
            } else {
                // ask the selector, falling back to a direct connection
                List<Proxy> selected = request.proxySelector.select(uri);
                Collection<Proxy> collection = selected;
                // A copy of the selector's answer is kept, so later changes to the returned list
                // do not affect this selector.
                list = collection != null && !collection.isEmpty() ? ImmutableLists.copyOf(selected) : ImmutableLists.of(new Proxy[]{Proxy.NO_PROXY});
            }
        }
        this.proxies = list;
        this.nextProxyIndex = 0;
        url.getClass();
    }

    public final boolean hasNextRoute() {
        // True if either proxies remain untried or routes are pending, e.g. two proxies with index
        // 2 and no pending routes give false.
        return this.nextProxyIndex < this.proxies.size() || !this.pendingRoutes.isEmpty();
    }
}
