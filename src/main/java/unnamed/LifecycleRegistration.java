/*
 * Lifecycle callback that removes its key from the registry's map on destroy and ignores start and
 * stop; the cast requires that map to be a HashMap.
 */
package unnamed;

import java.util.HashMap;

public final class LifecycleRegistration implements iv3 {

    public final DrawableHelper registry;
    public final TrackedLifecycle key;


    public LifecycleRegistration(DrawableHelper registry, TrackedLifecycle key) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public final void onDestroy() {
        DrawableHelper helper = this.registry;
        ((HashMap) helper.map).remove(this.key);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
