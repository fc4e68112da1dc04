/*
 * Builds two shared SurfaceTarget providers once, when the class loads: one wraps ProbeFunction's
 * instance and the other wraps DispatchFunction's.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheRegistry2 {

    static {
        ProbeFunction probeFn = ProbeFunction.INSTANCE;
        int flags = ProbeFlags.DEFAULT;
        firstProvider = new SurfaceTarget(probeFn);
        DispatchFunction dispatchFn = DispatchFunction.INSTANCE;
        secondProvider = new SurfaceTarget(dispatchFn);
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
    }
    public static final SurfaceTarget firstProvider;
    public static final SurfaceTarget secondProvider;

}
