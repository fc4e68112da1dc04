/*
 * Saved state for a suspended FileStreamWriter.writeStreams call. It holds two FileOutputStream
 * references across the suspension, and invokeSuspend records the result, sets label's sign bit
 * and calls writeStreams with this object.
 */
package unnamed;

import java.io.FileOutputStream;

public final class SuspendContinuation5 extends BaseContinuation {

    public final FileStreamWriter owner;
    public FileOutputStream primaryStream;
    public FileOutputStream secondaryStream;
    public Object result;
    public int label;

    public SuspendContinuation5(FileStreamWriter owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        return owner.writeStreams(null, this);
    }

}
