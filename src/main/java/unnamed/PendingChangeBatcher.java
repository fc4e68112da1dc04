/*
 * Merges consecutive list-change callbacks of the same kind into one range before forwarding them
 * to delegate. pendingType is 0 for none, 1 for insert, 2 for remove and 3 for change. A different
 * kind, or a range that doesn't touch the pending one, flushes the pending batch first. Moves are
 * never merged. The last batch is forwarded only when dispatchPending is called.
 */
package unnamed;

public final class PendingChangeBatcher implements ListChangeCallback {
    public final ListChangeCallback delegate;
    public int pendingType;
    public int pendingPosition;
    public int pendingCount;
    public Object pendingPayload;

    public PendingChangeBatcher(NonLetteredCallback callback) {
        pendingType = 0;
        pendingPosition = -1;
        pendingCount = -1;
        pendingPayload = null;
        delegate = callback;
    }

    /**
     * Clears the payload and type after forwarding; position and count are left as they are but
     * are ignored while the type is 0.
     */
    public void dispatchPending() {
        if (pendingType == 0) {
            return;
        }
        if (pendingType == 1) {
            delegate.onInserted(pendingPosition, pendingCount);
        } else if (pendingType == 2) {
            delegate.onRemoved(pendingPosition, pendingCount);
        } else if (pendingType == 3) {
            delegate.onChanged(pendingPosition, pendingCount, pendingPayload);
        }
        pendingPayload = null;
        pendingType = 0;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        dispatchPending();
        delegate.onMoved(fromPosition, toPosition);
    }

    @Override
    public void onInserted(int startPosition, int itemCount) {
        // A pending insert at 5 with count 2 and a new insert at 7 with count 3 merge, because 7
        // lies within 5..7, into position 5 with count 5.
        if (pendingType == 1 && startPosition >= pendingPosition && startPosition <= pendingPosition + pendingCount) {
            pendingCount += itemCount;
            pendingPosition = Math.min(startPosition, pendingPosition);
        } else {
            dispatchPending();
            pendingPosition = startPosition;
            pendingCount = itemCount;
            pendingType = 1;
        }
    }

    @Override
    public void onRemoved(int startPosition, int itemCount) {
        // A pending remove at 5 with count 2 and a new remove at 3 with count 2 merge, because 5
        // lies within 3..5, into position 3 with count 4.
        if (pendingType == 2 && pendingPosition >= startPosition && pendingPosition <= startPosition + itemCount) {
            pendingCount += itemCount;
            pendingPosition = startPosition;
        } else {
            dispatchPending();
            pendingPosition = startPosition;
            pendingCount = itemCount;
            pendingType = 2;
        }
    }

    @Override
    public void onChanged(int startPosition, int itemCount, Object payload) {
        // Merges only touching or overlapping ranges with the same payload object (compared with
        // ==). A pending change at 4 with count 2 and a new change at 5 with count 3 become
        // position 4, end max(6, 8) = 8, count 4.
        if (pendingType == 3 && startPosition <= pendingPosition + pendingCount && startPosition + itemCount >= pendingPosition && pendingPayload == payload) {
            int oldPosition = pendingPosition;
            int oldEnd = oldPosition + pendingCount;
            pendingPosition = Math.min(startPosition, oldPosition);
            pendingCount = Math.max(oldEnd, startPosition + itemCount) - pendingPosition;
            return;
        }
        dispatchPending();
        pendingPosition = startPosition;
        pendingCount = itemCount;
        pendingPayload = payload;
        pendingType = 3;
    }
}
