/*
 * Holds a shared default Spec, plus a per-instance ButtonLayoutMap cache and an atomic slot for a
 * pending Spec.
 */
package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class SpecHolder {

    public static final Spec DEFAULT_SPEC = new Spec(Object.class, Object.class, Object.class, Collections.singletonList(new ReplyMatcher(Object.class, Object.class,
            Object.class, Collections.EMPTY_LIST, new BitmapPool(4), null)), null);

    public final ButtonLayoutMap cache = new ButtonLayoutMap(0);
    /**
     * The pending slot starts null and can be read and swapped across threads without locking.
     */
    public final AtomicReference<Spec> pendingRef = new AtomicReference<>();
}
