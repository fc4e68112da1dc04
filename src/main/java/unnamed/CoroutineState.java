/*
 * Holds the locals and resume label of a suspending call; resuming stores the result and re-enters
 * FileUtils.resumeWith with this object.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;

public final class CoroutineState extends BaseContinuation {
    public Serializable delegate;
    public Iterator iterator;
    public Object result;
    public int label;

    public CoroutineState(Continuation2 completion) {
        super(completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit on top of the current label, leaving its low bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return FileUtils.resumeWith(null, null, this);
    }
}
