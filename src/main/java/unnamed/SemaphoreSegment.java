/*
 * Represents one linked segment of a fixed number of slots, held in an atomic reference array
 * sized by SemaphoreSegments.SEGMENT_SIZE.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends NodeValue {
    /**
     * Slot count matches getNumberOfSlots, so indexes from 0 to SEGMENT_SIZE-1 are valid.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreSegments.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override // unnamed.NodeValue
    public final int getNumberOfSlots() {
        return SemaphoreSegments.SEGMENT_SIZE;
    }

    @Override // unnamed.NodeValue
    public final void onCancellation(int index, ExecutionContext context) {
        this.slots.set(index, SemaphoreSegments.CANCELLED);
        onSlotCleaned();
    }

    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }
}
