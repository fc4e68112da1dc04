package unnamed;

import java.util.HashSet;

/**
 * Kind 8: the customer search's searched-fields dialog (ProgressTask) was confirmed (the choice is
 * already saved by its OK listener): the search takes the new fields and the list loads again.
 */
public final class DispatchCallback implements SelectionCallback {
    public final Object target;
    public final int kind;

    public DispatchCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSelected(HashSet<String> selected) {
        SearchFragment fragment = (SearchFragment) this.target;
        fragment.selected = selected;
        fragment.refreshList(selected);
    }
}
