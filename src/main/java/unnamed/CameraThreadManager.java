package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Gestionnaire du thread caméra.
 */
public final class CameraThreadManager {

    public static CameraThreadManager instance;

    public Handler handler;
    public HandlerThread thread;
    /**
     * ensureThread throws unless this is above zero.
     */
    public int openCount = 0;
    public final Object lock = new Object();

    /** Starts the camera thread if it is not running yet; it must have been opened before. */
    public final void ensureThread() {
        // The check and the start happen under one lock, so at most one thread is created.
        synchronized (lock) {
            if (handler == null) {
                if (openCount <= 0) {
                    throw new IllegalStateException("CameraThread is not open");
                }
                thread = new HandlerThread("CameraThread");
                thread.start();
                handler = new Handler(thread.getLooper());
            }
        }
    }

   /** Posts a runnable on the camera thread, starting the thread if needed. */
    public final void post(Runnable runnable) {
        synchronized (lock) {
            // The lock is held while posting; Java monitors are reentrant, so ensureThread can
            // take it again.
            ensureThread();
            handler.post(runnable);
        }
    }

  }
