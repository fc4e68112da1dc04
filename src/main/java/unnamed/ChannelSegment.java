/*
 * Holds one segment of slots for a ChannelList in a single atomic array, with each slot's element
 * and state side by side, and cancels a waiter parked in a slot when resumeSlot is called for it.
 * Every state change in resumeSlot goes through casState, so a cancellation only succeeds if no
 * concurrent writer replaced the waiter first. A cancelled slot always has its element cleared.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ChannelSegment extends NodeValue {
    public final ChannelList owner;
    public final AtomicReferenceArray states;

    public ChannelSegment(final long id, final ChannelSegment prev, final ChannelList owner, final int pointers) {
        super(id, prev, pointers);
        this.owner = owner;

        // Two entries per slot: the element at 2 * index, the state at 2 * index + 1
        this.states = new AtomicReferenceArray<>(ChannelConstants.SEGMENT_SIZE * 2);
    }

    @Override
    public int getSegmentSize() {
        return ChannelConstants.SEGMENT_SIZE;
    }

    /**
     * Indices from SEGMENT_SIZE upward select slot index - SEGMENT_SIZE, mark it CANCELLED_HIGH
     * and skip the owner's releaseCell. Lower indices mark CANCELLED_LOW and do release the cell.
     */
    @Override
    public void resumeSlot(final int index, final k31 ctx) {
        final boolean segmentHalf = index >= ChannelConstants.SEGMENT_SIZE;
        final int finalIndex = segmentHalf ? (index - ChannelConstants.SEGMENT_SIZE) : index;

        // The slot's element is read but not used
        this.states.get(finalIndex * 2);

        // Get the state of the segment at the index
        Object state = this.getState(finalIndex);

        // Spins while the slot is IN_PROGRESS or IN_TRANSITION and retries after a lost CAS.
        // Settled, stored and closed slots end the loop unchanged, and any other state is passed
        // to ErrorUtils.reportUnexpected.
        while(true) {
            // Check if the state is a waiter
            if (state instanceof PendingWaiter || (state instanceof WrappedWaiter)) {
                if (this.casState(finalIndex, state, segmentHalf ? ChannelConstants.CANCELLED_HIGH : ChannelConstants.CANCELLED_LOW)) {
                    this.setData(finalIndex, null);
                    this.onSlotRemoved(finalIndex, !segmentHalf);
                    if (segmentHalf) this.owner.getClass();
                    break;
                }
                state = this.getState(finalIndex);
            } else if (state == ChannelConstants.CANCELLED_HIGH || state == ChannelConstants.CANCELLED_LOW) {
                this.setData(finalIndex, null);
                if (segmentHalf) {
                    this.owner.getClass();
                    break;
                }
                break;
            } else if (state != ChannelConstants.IN_PROGRESS && state != ChannelConstants.IN_TRANSITION) {
                if (state != ChannelConstants.SETTLED && state != ChannelConstants.STORED && state != ChannelConstants.CLOSED) {
                    ErrorUtils.reportUnexpected(state, "unexpected state: ");
                }
                break;
            } else {
                state = this.getState(finalIndex);
            }
        }
    }

    /**
     * Retries while the stored state is still the expected object (compared by reference), so
     * false means a different value is really present.
     */
    public boolean casState(final int index, final Object expected, final Object value) {
        int arrayIndex = index * 2 + 1;

        AtomicReferenceArray states = this.states;

        while (!states.compareAndSet(arrayIndex, expected, value)) {
            states = this.states;
            if (states.get(arrayIndex) != expected) {
                return false;
            }
        }
        return true;
    }

    public Object getState(final int index) {
        return this.states.get(index * 2 + 1);
    }

    /**
     * The cell's global index is id * SEGMENT_SIZE + index: with a size of 32, segment 3 and index
     * 5 give 101. onSlotCleaned runs whether or not the cell was released.
     */
    public void onSlotRemoved(final int index, final boolean supendedOnly) {
        if (supendedOnly) {
            final ChannelList target = this.owner;
            target.getClass();

            // Lets the owner release the cell by its global index
            target.releaseCell(((long)this.id * ChannelConstants.SEGMENT_SIZE) + index);
        }

        this.onSlotCleaned();
    }

    public void setData(final int index, final Object value) {
        this.states.set(index * 2, value);
    }

    public void setState(final int index, final Object value) {
        this.states.set(index * 2 + 1, value);
    }
}
