/*
 * Base for filters that test a RouteContext and resolve Continuation2 routes for it.
 */
package unnamed;

public abstract class RouteFilter {
    public abstract boolean matches(RouteContext context);

    public abstract Continuation2[] resolveRoutes(RouteContext context);
}
