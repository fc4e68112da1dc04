/*
 * A RecyclerView adapter whose items live in an AsyncListDiffer. Submitted lists are diffed with
 * the given item callback on a background pool, and item count and lookups read the differ's
 * current list. A listener wrapping this adapter is registered with the differ at construction,
 * and onCurrentListChanged is an empty hook for subclasses.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DiffingRecyclerAdapter extends androidx.recyclerview.widget.c {
    final AsyncListDiffer mDiffer;
    private final DiffListener mListener;

    public void submitList(List<Object> list, Runnable runnable) {
        this.mDiffer.submitList(list, runnable);
    }

    public void onCurrentListChanged(List<Object> list, List<Object> list2) {
    }

    public DiffingRecyclerAdapter(ItemDiffCallback itemDiffCallback) {
        DiffListener delegatingListener2 = new DelegatingListener2(this);
        this.mListener = delegatingListener2;
        Object mainThreadExecutor = AsyncListDiffer.mainThreadExecutor;
        NonLetteredCallback nonLetteredCallback = new NonLetteredCallback(this, 3);
        // Lazily create the shared background executor used for diffing
        synchronized (CommonUtils.lock) {
            // The lock and null check make every adapter construction share one two-thread pool
            // instead of each creating its own.
            if (CommonUtils.executor == null) {
                CommonUtils.executor = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService executorService = CommonUtils.executor;
        AsyncListDiffer asyncListDiffer = new AsyncListDiffer(nonLetteredCallback, new TaggedValue2(1, executorService, itemDiffCallback));
        this.mDiffer = asyncListDiffer;
        asyncListDiffer.listeners.add(delegatingListener2);
    }

    public List<Object> getCurrentList() {
        return this.mDiffer.currentList;
    }

    public void submitList(List<Object> list) {
        this.mDiffer.submitList(list, null);
    }

    /**
     * The index must lie between 0 and getItemCount() minus one; the lookup reads whichever list
     * the differ currently holds.
     */
    public Object getItem(int i) {
        return this.mDiffer.currentList.get(i);
    }

    @Override // androidx.recyclerview.widget.c
    public int getItemCount() {
        return this.mDiffer.currentList.size();
    }
}
