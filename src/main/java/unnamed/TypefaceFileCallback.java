/*
 * Reports the outcome of a file request through two shared atomics. A ready file is stored in the
 * reference and the waiting flag is then cleared. A message clears only the flag and leaves the
 * reference unchanged.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class TypefaceFileCallback extends FileCallback {
    public final AtomicReference fileRef;
    public final AtomicBoolean waiting;

    public TypefaceFileCallback(AtomicReference atomicReference, AtomicBoolean atomicBoolean, Context context) {
        super(17);
        this.fileRef = atomicReference;
        this.waiting = atomicBoolean;
    }

    @Override
    public final void onFileReady(File file) {
        // The file is stored before the flag is cleared, so a reader that sees waiting as false
        // also finds the file set.
        this.fileRef.set(file);
        this.waiting.set(false);
    }

    @Override
    public final void onMessage(String message) {
        this.waiting.set(false);
    }
}
