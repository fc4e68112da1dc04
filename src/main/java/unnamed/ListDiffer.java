/*
 * Keeps an adapter's list in step with submitted lists. Same-list, clearing and first-list
 * submissions are applied at once through the adapter callback range notifications; a replacement
 * of one non-null list by another goes to a DiffTask on the executor. Each submit increments a
 * generation counter, whose value the task receives. After an immediate change, each listener gets
 * the previous read-only list and then the new one, and the optional commit callback runs last.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class ListDiffer {
    public static final DefaultExecutor DEFAULT_EXECUTOR = new DefaultExecutor();
    public final NonLetteredCallback adapterCallback;
    public final TaggedValue2 executor;
    public final DefaultExecutor diffExecutor;
    /**
     * Copy-on-write, so listeners may be added or removed while a notification iterates.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
    /**
     * Unmodifiable view of currentList; it is an empty list, never null, while currentList is
     * null.
     */
    public List readOnlyList = Collections.EMPTY_LIST;
    public List currentList;
    /**
     * Incremented on every submit, no-op ones included.
     */
    public int maxScheduledGeneration;

    public ListDiffer(NonLetteredCallback adapterCallback, TaggedValue2 executor) {
        this.adapterCallback = adapterCallback;
        this.executor = executor;
        this.diffExecutor = DEFAULT_EXECUTOR;
    }

    public final void notifyListenersChanged(List list, Runnable runnable) {
        // Each listener must be a DelegatingListener2, or the cast throws; the first argument
        // passed is the caller's previous list, the second the new read-only list.
        for (DiffListener diffListener : (CopyOnWriteArrayList<DiffListener>) listeners) {
            List prevList = readOnlyList;
            ((DelegatingListener2) diffListener).source.onCurrentListChanged(list, prevList);
        }
        if (runnable != null) {
            runnable.run();
        }
    }

    public final void submitList(List newList, Runnable runnable) {
        int i = ++maxScheduledGeneration;
        List currentList = this.currentList;
        // Identity comparison, not equals, so an equal but distinct list still goes through
        // diffing.
        if (newList == currentList) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        List prevList = readOnlyList;
        NonLetteredCallback callback = adapterCallback;
        // currentList is non-null here, because null-to-null returned above; five items give
        // notifyRangeRemoved(0, 5).
        if (newList == null) {
            int size = currentList.size();
            this.currentList = null;
            readOnlyList = Collections.EMPTY_LIST;
            callback.notifyRangeRemoved(0, size);
            notifyListenersChanged(prevList, runnable);
            return;
        }
        // First list: all items are inserted at once without diffing, for example
        // notifyRangeInserted(0, 3) for three items.
        if (currentList == null) {
            this.currentList = newList;
            readOnlyList = Collections.unmodifiableList(newList);
            callback.notifyRangeInserted(0, newList.size());
            notifyListenersChanged(prevList, runnable);
            return;
        }
        ((Executor)this.executor.primary).execute(new DiffTask(this, currentList, newList, i, runnable));
    }
}
