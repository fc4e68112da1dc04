/*
 * Holds a growable group of disposable items and disposes them all at once. Adds and deletes check
 * a volatile flag and then recheck it under the object's lock. dispose sets the flag and detaches
 * the set while holding the lock, then disposes the items outside it. After disposal, add disposes
 * its argument immediately, and delete and remove report false.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

public final class DisposableBag implements Scheduler, DisposableContainer {
    /**
     * The set is created lazily on the first successful add and is null again after dispose.
     */
    public DisposableHashSet set;
    /**
     * The flag is volatile so the unlocked fast-path checks see a dispose made by another thread.
     */
    public volatile boolean disposed;

    /**
     * Every Scheduler in the keys array is disposed before anything is thrown. Nulls and empty
     * slots fail instanceof and are skipped. Fatal errors propagate through throwIfFatal. Other
     * errors are collected: a single one is rethrown through wrapOrThrow, and several are thrown
     * together as a CompositeException.
     */
    public static void disposeAll(DisposableHashSet resources) {
        if (resources != null) {
            Object[] array = resources.keys;
            List list = null;
            int length = array.length;
            for (int i = 0; i < length; i++) {
                Object elem = array[i];
                if (elem instanceof Scheduler) {
                    try {
                        ((Scheduler) elem).dispose();
                    } catch (Throwable t) {
                        StringUtils3.throwIfFatal(t);
                        if (list == null) {
                            list = new ArrayList();
                        }
                        list.add(t);
                    }
                }
            }
            if (list != null) {
                if (list.size() == 1) {
                    throw ExceptionWrapper.wrapOrThrow((Throwable) list.get(0));
                }
                throw new CompositeException(list);
            }
        }
    }

    @Override
    public final boolean add(Scheduler d) {
        if (!this.disposed) {
            synchronized (this) {
                if (!this.disposed) {
                    DisposableHashSet disposableHashSet = this.set;
                    if (disposableHashSet == null) {
                        disposableHashSet = new DisposableHashSet();
                        this.set = disposableHashSet;
                    }
                    disposableHashSet.add(d);
                    return true;
                }
            }
        }
        // This is reached when the bag was already disposed, so the caller's item is disposed
        // instead of being kept.
        d.dispose();
        return false;
    }

    @Override
    public final boolean remove(Scheduler d) {
        // remove disposes d only when delete actually found it. delete alone takes it out without
        // disposing.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean delete(Scheduler d) {
        if (this.disposed) {
            return false;
        }
        synchronized (this) {
            if (this.disposed) {
                return false;
            }
            DisposableHashSet disposableHashSet = this.set;
            if (disposableHashSet == null) {
                return false;
            }
            Object[] objArr = disposableHashSet.keys;
            int i = disposableHashSet.mask;
            // The hash is mixed with high bits folded down, then masked to a start slot. For
            // example, a mask of 15 keeps the low four bits, giving slots 0 to 15.
            int hashCode = (d.hashCode() * -1640531527) ^ ((d.hashCode() * -1640531527) >>> 16);
            int i2 = hashCode & i;
            Object obj = objArr[i2];
            if (obj != null) {
                if (!obj.equals(d)) {
                    // Sondage linéaire jusqu'à l'élément ou une case vide
                    do {
                        // Open-addressing probe with wrap-around. Reaching an empty slot means d
                        // is absent.
                        i2 = (i2 + 1) & i;
                        obj = objArr[i2];
                        if (obj == null) {
                            return false;
                        }
                    } while (!obj.equals(d));
                }
                disposableHashSet.removeEntry(objArr, i2, i);
                return true;
            }
            return false;
        }
    }

    @Override
    public final void dispose() {
        if (this.disposed) {
            return;
        }
        DisposableHashSet disposableHashSet;
        synchronized (this) {
            if (this.disposed) {
                return;
            }
            // The set is detached under the lock, but disposal runs outside it so item callbacks
            // never run while holding this monitor.
            this.disposed = true;
            disposableHashSet = this.set;
            this.set = null;
        }
        disposeAll(disposableHashSet);
    }
}
