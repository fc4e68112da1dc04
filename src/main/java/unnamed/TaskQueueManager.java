/*
 * Holds two flags and three collaborators, plus a deque and an ObjectPool that are created lazily.
 * ensureInitialized must run before reset, which clears both without a null check and throws
 * NullPointerException if either is still null. resolve passes a FontRequest to the resolver, and
 * cast treats one as a KotlinType.
 */
package unnamed;

import java.util.ArrayDeque;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class TaskQueueManager {
    public final boolean allowEmpty;
    public final boolean allowMerge;
    public int limit;
    public ArrayDeque queue;
    public final DataAccess scheduler;
    public final ApproximationHelper resolver;
    public ObjectPool pool;
    public final TypeParameters typeCaster;

    public TaskQueueManager(boolean z, boolean z2, DataAccess dataAccess, ApproximationHelper approximationHelper, TypeParameters typeParameters) {
        this.allowEmpty = z;
        this.allowMerge = z2;
        this.scheduler = dataAccess;
        this.resolver = approximationHelper;
        this.typeCaster = typeParameters;
    }

    public final void ensureInitialized() {
        if (this.queue == null) {
            // Initial capacity 4; a repeated call keeps the existing instances and their contents.
            this.queue = new ArrayDeque<>(4);
        }
        if (this.pool == null) {
            this.pool = new ObjectPool();
        }
    }

    /**
     * The base answer is true for every pair; a subclass can override it to refuse a merge.
     */
    public boolean canMerge(FontRequest fontRequest, FontRequest fontRequest2) {
        return true;
    }

    public final void reset() {
        ArrayDeque arrayDeque = this.queue;
        arrayDeque.clear();
        ObjectPool objectPool = this.pool;
        objectPool.clear();
    }

    public final TypeBuilder resolve(FontRequest fontRequest) {
        return this.resolver.apply(fontRequest);
    }

    public final KotlinType cast(FontRequest fontRequest) {
        // Not checked at compile time; a FontRequest that is not a KotlinType throws
        // ClassCastException here.
        return (KotlinType) fontRequest;
    }
}
