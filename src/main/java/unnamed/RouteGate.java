/*
 * Single-entry gate: matches succeeds once and sets a marker, then fails until resolveRoutes
 * clears the marker, returning no routes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RouteGate extends RouteFilter
{
    public final AtomicReference busy = new AtomicReference(null);

    @Override
    public final boolean matches(RouteFrame frame)
    {
        AtomicReference gate = this.busy;
        if (gate.get() != null) return false;
        gate.set(EventLogger2.MARKER);
        return true;
    }

    @Override
    public final Continuation2[] resolveRoutes(RouteFrame frame)
    {
        // Reopens the gate so the next matches call succeeds again.
        this.busy.set(null);
        return EventLogger2.EMPTY_ROUTES;
    }
}
