/*
 * Each node's next slot starts null and is taken by whichever comes first: tryAppendNextWeak
 * installs a successor, or tryMarkRemoved installs the shared REMOVED marker. A node therefore
 * never gains both. Reads, writes and swaps of both links go through Unsafe at the field offsets
 * found once in the static block. removeFromList walks prev links to a live predecessor and next
 * links past removed successors. It joins the two in both directions and starts over if either
 * neighbour turns out removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

/** Node of a concurrent doubly linked list whose links are updated with Unsafe compare-and-swap. */
public abstract class LockFreeListNode {
    public final static AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode.class, Object.class, "_next$volatile");
    /**
     * Offsets of the two volatile link fields. They are set by the static block and used by every
     * Unsafe access below.
     */
    public final static long NEXT_OFFSET;
    public final static AtomicReferenceFieldUpdater PREV_UPDATER;
    public final static long PREV_OFFSET;
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    static {
        try {
            Unsafe unsafe = UnsafeHolder2.unsafe;
            NEXT_OFFSET = unsafe.objectFieldOffset(LockFreeListNode.class.getDeclaredField("_next$volatile"));
            PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeListNode.class, Object.class, "_prev$volatile");
            PREV_OFFSET = unsafe.objectFieldOffset(LockFreeListNode.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable e) {
            // Rethrows a reflection failure without wrapping it. The throw ends this path, so the
            // final fields need no assignment here.
            throw sneakyThrow(e);
        }
    }

    /**
     * A new node's prev link points at the given node, and its next link is null.
     */
    public LockFreeListNode(NodeValue node) {
        _prev$volatile = node;
    }

    public abstract boolean isRemoved();

    public final Object getNextRaw() {
        NEXT_UPDATER.getClass();
        return UnsafeHolder2.unsafe.getObjectVolatile(this, NEXT_OFFSET);
    }

    public final LockFreeListNode getPrevRaw() {
        PREV_UPDATER.getClass();
        return (LockFreeListNode) UnsafeHolder2.unsafe.getObjectVolatile(this, PREV_OFFSET);
    }

    /**
     * Swaps next from null to REMOVED. It retries only while next still reads null, and returns
     * false once a successor or marker is already there.
     */
    public final boolean tryMarkRemoved() {
        ClickCallback removed = ExportHelper.REMOVED;
        do {
            NEXT_UPDATER.getClass();
            if (UnsafeHolder2.unsafe.compareAndSwapObject(this, NEXT_OFFSET, null, removed)) {
                return true;
            }
        } while (UnsafeHolder2.unsafe.getObjectVolatile(this, NEXT_OFFSET) == null);
        return false;
    }

    /**
     * Follows prev links past each predecessor whose isRemoved() is true. It returns the first
     * live one, or null when the chain ends.
     */
    public final LockFreeListNode findLiveNext() {
        LockFreeListNode curPrev = getPrevRaw();
        while (curPrev != null && curPrev.isRemoved()) {
            PREV_UPDATER.getClass();
            curPrev = (LockFreeListNode) UnsafeHolder2.unsafe.getObjectVolatile(curPrev, PREV_OFFSET);
        }
        return curPrev;
    }

    /**
     * Sets node as the successor only if next is still null. It returns false as soon as next
     * holds anything, including REMOVED.
     */
    public final boolean tryAppendNextWeak(NodeValue node) {
        while (true) {
            NEXT_UPDATER.getClass();
            if (UnsafeHolder2.unsafe.compareAndSwapObject(this, NEXT_OFFSET, null, node)) {
                return true;
            }
            if (UnsafeHolder2.unsafe.getObjectVolatile(this, NEXT_OFFSET) != null) {
                return false;
            }
        }
    }

    public final LockFreeListNode nextOrNull() {
        Object result = getNextRaw();
        // The REMOVED marker reads as null, so callers see a marked node the same as one without a
        // successor.
        if (result == ExportHelper.REMOVED) {
            return null;
        }
        return (LockFreeListNode) result;
    }

    public final void detachPrev() {
        PREV_UPDATER.getClass();
        UnsafeHolder2.unsafe.putObjectVolatile(this, PREV_OFFSET, null);
    }

    public final void removeFromList() {
        // Returns at once when next is null or REMOVED; only a node with a real successor goes on
        // to splice.
        if (nextOrNull() == null) {
            return;
        }
        retry:
        while (true) {
            LockFreeListNode prev = findLiveNext();
            LockFreeListNode nextLive = nextOrNull();
            // Skip removed successors, stopping at the last one when it has no successor
            while (nextLive.isRemoved()) {
                LockFreeListNode following = nextLive.nextOrNull();
                if (following == null) {
                    break;
                }
                nextLive = following;
            }
            while (true) {
                PREV_UPDATER.getClass();
                Object curPrev = UnsafeHolder2.unsafe.getObjectVolatile(nextLive, PREV_OFFSET);
                // A successor whose prev is already null keeps null. Otherwise its prev is pointed
                // at the live predecessor.
                LockFreeListNode newPrev = curPrev == null ? null : prev;
                // A failed swap is retried with the same expected value only while the prev link
                // still equals it. Otherwise the outer loop reads it again.
                do {
                    if (UnsafeHolder2.unsafe.compareAndSwapObject(nextLive, PREV_OFFSET, curPrev, newPrev)) {
                        if (prev != null) {
                            NEXT_UPDATER.getClass();
                            // After the prev swap, the predecessor's next is written directly,
                            // which completes the link in both directions.
                            UnsafeHolder2.unsafe.putObjectVolatile(prev, NEXT_OFFSET, nextLive);
                        }
                        // If a neighbour was removed meanwhile, the whole search restarts. This
                        // applies to a removed successor that still has a successor of its own, or
                        // to a removed predecessor.
                        if (nextLive.isRemoved() && nextLive.nextOrNull() != null || prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (UnsafeHolder2.unsafe.getObjectVolatile(nextLive, PREV_OFFSET) == curPrev);
            }
        }
    }

    /**
     * The unchecked cast lets a checked Throwable be thrown without a throws clause. The declared
     * RuntimeException is never actually returned.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
