/*
 * Saved state for a suspended SessionResumer.resume call. first and second keep values across the
 * suspension, and invokeSuspend stores the result, sets label's sign bit and calls resume again
 * with this object.
 */
package unnamed;

public final class ResumeContinuation extends BaseContinuation {

    public final SessionResumer owner;
    public Object result;
    public int label;
    public Object first;
    public PendingEntry second;

    public ResumeContinuation(SessionResumer owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.resume(null, this);
    }
}
