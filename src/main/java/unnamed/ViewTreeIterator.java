/*
 * Walks a view hierarchy depth-first, returning each view before its children, starting from a
 * ChildrenIterator over a root's children. current is the iterator being consumed, and pending is
 * a stack of parent iterators to resume. next keeps current non-exhausted while any level still
 * has views, so hasNext only needs to ask current. Removal is not supported.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewTreeIterator implements Iterator, MappedMarker {
    public final ArrayList pending = new ArrayList();
    public Iterator current;

    public ViewTreeIterator(ChildrenIterator view) {
        this.current = view;
    }

    @Override
    public final boolean hasNext() {
        return this.current.hasNext();
    }

    @Override
    public final Object next() {
        Object item = this.current.next();
        ArrayList pending = this.pending;
        View next = (View) item;
        Iterator children = null;
        // A ViewGroup with children pushes current onto pending and descends, so the group is
        // returned before its first child.
        if (next instanceof ViewGroup) {
            children = new ChildrenIterator((ViewGroup) next, 2);
        }
        if (children != null && children.hasNext()) {
            pending.add(this.current);
            this.current = children;
            return item;
        }
        // Otherwise, exhausted iterators are popped until one has items or the stack is empty. For
        // example, root children A (holding a1 and a2) and B yield A, a1, a2, B, and after a2 the
        // root's iterator is resumed for B.
        while (!this.current.hasNext() && (!pending.isEmpty())) {
            Iterator parent = (Iterator) CollectionsHelper.last(pending);
            CollectionsHelper.removeLast(pending);
            this.current = parent;
        }
        return item;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
