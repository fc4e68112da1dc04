/*
 * Callable that returns true when invoked off the main thread and false on it, using Looper's
 * isCurrentThread.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadCheck extends g33 implements o13 {
    public MainThreadCheck(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // The boolean is autoboxed, because invoke returns Object.
        return !Looper.getMainLooper().isCurrentThread();
    }
}
