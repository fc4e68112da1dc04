/*
 * Connection plan for a route that is already connected. It reports ready and returns its route,
 * while connect, establish, retry and cancel all throw IllegalStateException.
 */
package unnamed;

public final class NoRetryConnection implements ConnectionPlan {

    public final Connection2 route;

    public NoRetryConnection(Connection2 route) {
        this.route = route;
    }

    @Override
    public final Connection2 getRoute() {
        return route;
    }


    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }


    @Override
    public final ConnectionPlan retry() {
        throw new IllegalStateException("unexpected retry");
    }


    @Override
    public final nd5 connect() {
        throw new IllegalStateException("already connected");
    }


    @Override
    public final nd5 establish() {
        throw new IllegalStateException("already connected");
    }


    @Override
    public final boolean isReady() {
        return true;
    }
}
