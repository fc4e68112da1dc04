/*
 * Computes a projection for a request in three steps. It asks dataAccess for the request's type,
 * substitutes that type through itemContext with INVARIANT variance, and then projects the result
 * with dataAccess and returns it.
 */
package unnamed;

public final class TypeSubstitution extends ResponseCallback {
    public final DataAccess dataAccess;
    public final ItemContext itemContext;

    public TypeSubstitution(DataAccess dataAccess, ItemContext itemContext) {
        this.dataAccess = dataAccess;
        this.itemContext = itemContext;
    }

    @Override
    public final TypefaceResult computeProjection(TaskQueueManager taskQueueManager, TypeRequest request) {
        DataAccess dataAccess = this.dataAccess;
        ProjectedType type = dataAccess.typeFor(request);
        ProjectedType projected = dataAccess.project(this.itemContext.substitute(type, ProjectionVariance.INVARIANT));
        return projected;
    }
}
