/*
 * Presents a ListIterator that walks a list backwards by swapping directions on the delegate. next
 * reads delegate.previous and previous reads delegate.next. Indexes are mapped through
 * ImmutableListBase.reversePosition. nextCalled records whether an element was returned since the
 * last add or remove, and it gates remove and set.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator {
    public final ImmutableListBase indexMapper;
    public final ListIterator delegate;
    public boolean nextCalled;
    
    public ReversedListIterator(ImmutableListBase indexMapper, ListIterator delegate) {
        this.indexMapper = indexMapper;
        this.delegate = delegate;
    }
    
    @Override
    public final void add(Object e) {
        // After inserting, stepping the delegate back puts its cursor before the new element. In
        // reversed order the added element then lies behind the cursor: next is unaffected and
        // previous returns it, as ListIterator.add requires.
        this.delegate.add(e);
        this.delegate.previous();
        this.nextCalled = false;
    }
    
    @Override
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }
    
    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }
    
    @Override
    public final Object next() {
        if (this.delegate.hasPrevious()) {
            this.nextCalled = true;
            return this.delegate.previous();
        }
        ExceptionThrowers.throwNoSuchElement();
        return null;
    }
    
    
    @Override
    public final int nextIndex() {
        // The delegate's forward nextIndex is mapped through indexMapper.reversePosition;
        // previousIndex is always one less than this.
        return this.indexMapper.reversePosition(this.delegate.nextIndex());
    }
    
    @Override
    public final Object previous() {
        if (this.delegate.hasNext()) {
            this.nextCalled = true;
            return this.delegate.next();
        }
        ExceptionThrowers.throwNoSuchElement();
        return null;
    }
    
    @Override
    public final int previousIndex() {
        return nextIndex() - 1;
    }
    
    @Override
    public final void remove() {
        // Hands the message and the flag to ExportHelper.verifyPath before removing. Clearing the
        // flag afterwards means a second remove without a new next or previous reaches verifyPath
        // with false.
        ExportHelper.verifyPath("no calls to next() since the last call to remove()", this.nextCalled);
        this.delegate.remove();
        this.nextCalled = false;
    }
    
    @Override
    public final void set(Object e) {
        // set needs a preceding next or previous with no add or remove in between; otherwise
        // MessageLogger.reportIllegalState is called and nothing is set.
        if (this.nextCalled) {
            this.delegate.set(e);
        } else {
            MessageLogger.reportIllegalState();
        }
    }
}
