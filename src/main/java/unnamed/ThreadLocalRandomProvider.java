/*
 * Random source that hands out a per-thread Random held in a thread-local.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalRandomProvider extends PlatformRandom {
    public final RandomThreadLocal randomHolder = new RandomThreadLocal();

    @Override
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        // A null value from the holder throws NullPointerException here instead of being returned.
        obj.getClass();
        return (Random) obj;
    }
}
