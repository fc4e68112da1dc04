/*
 * Continuation for FileLocker.lock: invokeSuspend stores the resumed result, sets the sign bit of
 * resultState, and calls owner.lock again with itself.
 */
package unnamed;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

public final class LockingContinuation extends BaseContinuation {
    public Object result;
    public int resultState;
    public FileLock fileLock;
    public FileHandle lockedFile;
    public FileInputStream inputStream;
    public boolean done;
    public final FileLocker owner;

    public LockingContinuation(FileLocker locker, BaseContinuation completion) {
        super(completion);
        owner = locker;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        resultState = resultState | Integer.MIN_VALUE;

        return owner.lock(null, this);
    }
}
