/*
 * Runnable with two roles chosen by the constructor through mode. In mode 1 it drains a
 * SerialExecutor's queue one task at a time, with the queue as lock and the executor's workerState
 * marking a running drain. In mode 0 it applies a finished list diff: only if its generation is
 * still the newest scheduled does it swap the differ's list, replay the diff as batched removes,
 * inserts, moves and changes, and notify listeners. currentTask holds the running task in mode 1
 * and the diff result in mode 0.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class SequentialExecutorWorker implements Runnable {
    /**
     * 0 selects the diff role and 1 the queue role; run treats every non-zero value as the queue
     * role, while toString special-cases only 1.
     */
    public final int mode;
    public Object currentTask;
    public final Object owner;
    
    public SequentialExecutorWorker(SerialExecutor executor) {
        this.mode = 1;
        this.owner = executor;
    }
    
    public SequentialExecutorWorker(DiffComputation computation, ListDiffResult diffResult) {
        this.mode = 0;
        this.owner = computation;
        this.currentTask = diffResult;
    }
    
    /**
     * On the first pass only, under the queue lock, a drain that finds RUNNING returns at once;
     * otherwise it bumps runCount and claims RUNNING. Later passes just poll. Tasks run outside
     * the lock, so new tasks can be queued meanwhile. An empty poll switches to IDLE while still
     * holding the lock, so the check and the switch never interleave with other access under that
     * lock.
     */
    public void drainQueue() {
        boolean hasSetRunning = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                synchronized (((SerialExecutor) this.owner).queue) {
                    if (!hasSetRunning) {
                        SerialExecutor executor = (SerialExecutor) this.owner;
                        if (executor.workerState == WorkerState.RUNNING) {
                            return;
                        }
                        executor.runCount++;
                        executor.workerState = WorkerState.RUNNING;
                        hasSetRunning = true;
                    }
                    Runnable runnable = (Runnable) ((SerialExecutor) this.owner).queue.poll();
                    this.currentTask = runnable;
                    if (runnable == null) {
                        ((SerialExecutor) this.owner).workerState = WorkerState.IDLE;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next; any interrupt seen is restored in the outer finally when the
                // loop ends.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) this.currentTask).run();
                } catch (RuntimeException e) {
                    Logger logger = SerialExecutor.logger;
                    logger.log(Level.SEVERE, "Exception while executing runnable " + String.valueOf((Runnable) this.currentTask), e);
                } finally {
                    // Cleared so toString reports the executor state rather than a finished task.
                    this.currentTask = null;
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }
    
    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DiffComputation computation = (DiffComputation) this.owner;
                AsyncListDiffer asyncListDiffer = computation.differ;
                int maxGeneration = asyncListDiffer.maxScheduledGeneration;
                int generation = computation.generation;
                // A newer diff scheduled after this one makes this result stale, and then nothing
                // is applied.
                if (maxGeneration == generation) {
                    List newList = computation.newList;
                    ListDiffResult diffResult = (ListDiffResult) this.currentTask;
                    Runnable commitCallback = computation.commitCallback;
                    List previousList = asyncListDiffer.readOnlyList;
                    // The list is swapped before any update is dispatched, and the old read-only
                    // view is kept to hand to listeners.
                    asyncListDiffer.currentList = newList;
                    asyncListDiffer.readOnlyList = Collections.unmodifiableList(newList);
                    NonLetteredCallback nonLetteredCallback = asyncListDiffer.adapterCallback;
                    // In each status word the low four bits are flags and the bits above hold the
                    // matching position in the other list. Flag bits 4 or 8 (mask 12) mark an item
                    // matched elsewhere, bit 4 also meaning its contents changed, and a flag value
                    // of exactly 2 marks a changed item inside a diagonal.
                    int[] oldStatuses = diffResult.oldItemStatuses;
                    int[] newStatuses = diffResult.newItemStatuses;
                    ArrayList diagonals = diffResult.diagonals;
                    int currentSize = diffResult.oldListSize;
                    int newSize = diffResult.newListSize;
                    ClickCallback clickCallback = diffResult.callback;
                    // Merges consecutive updates of the same kind before they reach the adapter
                    // callback; dispatchPending flushes the last batch.
                    PendingChangeBatcher batchingCallback = new PendingChangeBatcher(nonLetteredCallback);
                    // Moves whose other end has not been reached yet wait here as PendingMove
                    // entries until the walk meets their partner.
                    ArrayDeque postponed = new ArrayDeque();
                    // Walks the diagonals from last to first, starting at the end of both lists,
                    // so every remove or insert happens above the positions still to be processed.
                    // posX and posY mark the ends of the unprocessed old and new ranges.
                    int index = diagonals.size() - 1;
                    int posX = currentSize;
                    int posY = newSize;
                    while (index >= 0) {
                        DiagonalRun diagonal = (DiagonalRun) diagonals.get(index);
                        int startX = diagonal.x;
                        int runSize = diagonal.size;
                        int endX = startX + runSize;
                        int startY = diagonal.y;
                        int endY = startY + runSize;
                        while (true) {
                            // First handles the old items between this diagonal's end and posX,
                            // each of them either removed or moved.
                            if (posX <= endX) {
                                break;
                            }
                            int oldPos = posX - 1;
                            int status = oldStatuses[oldPos];
                            if ((status & 12) != 0) {
                                int newPos = status >> 4;
                                // A waiting entry for newPos means the new-list end was already
                                // visited, so the move can be emitted now.
                                PendingMove update = ListDiffResult.getPostponedUpdate(postponed, newPos, false);
                                if (update != null) {
                                    // currentPos is stored as a distance from the list end. With
                                    // currentSize 10 and currentPos 3, the target is 10 - 3 - 1 =
                                    // 6.
                                    int movedTo = (currentSize - update.currentPos) - 1;
                                    batchingCallback.onMoved(oldPos, movedTo);
                                    if ((status & 4) != 0) {
                                        batchingCallback.onChanged(movedTo, 1, clickCallback.getChangePayload(oldPos, newPos));
                                    }
                                } else {
                                    // Stores the old item as its distance from the end, e.g.
                                    // currentSize 10 and oldPos 7 give 2. That distance stays
                                    // valid because later changes all happen at lower positions.
                                    postponed.add(new PendingMove(oldPos, (currentSize - oldPos) - 1, true));
                                }
                            } else {
                                // Plain removal: the list shrinks, so currentSize drops by one.
                                batchingCallback.onRemoved(oldPos, 1);
                                currentSize--;
                            }
                            posX = oldPos;
                        }
                        // Then handles the new items between this diagonal's end and posY. Each is
                        // inserted or moved in at posX, because every old item past posX is
                        // already handled.
                        while (posY > endY) {
                            int newPos = posY - 1;
                            int status = newStatuses[newPos];
                            if ((status & 12) != 0) {
                                int oldPos = status >> 4;
                                PendingMove update = ListDiffResult.getPostponedUpdate(postponed, oldPos, true);
                                if (update == null) {
                                    // The old end has not been reached yet, so the insertion point
                                    // is stored as a distance from the end, currentSize - posX.
                                    postponed.add(new PendingMove(newPos, currentSize - posX, false));
                                } else {
                                    // Converts the waiting old item's distance back into a
                                    // position and moves it to posX.
                                    batchingCallback.onMoved((currentSize - update.currentPos) - 1, posX);
                                    if ((status & 4) != 0) {
                                        batchingCallback.onChanged(posX, 1, clickCallback.getChangePayload(oldPos, newPos));
                                    }
                                }
                            } else {
                                // Plain insertion at posX: the list grows.
                                batchingCallback.onInserted(posX, 1);
                                currentSize++;
                            }
                            posY = newPos;
                        }
                        int oldPos = startX;
                        int newPos = startY;
                        // Items inside a diagonal match one-to-one. Only those with flag value 2
                        // get onChanged at their old position, which is still their current
                        // position because all work so far happened above them.
                        for (int i = 0; i < runSize; i++) {
                            if ((oldStatuses[oldPos] & 15) == 2) {
                                batchingCallback.onChanged(oldPos, 1, clickCallback.getChangePayload(oldPos, newPos));
                            }
                            oldPos++;
                            newPos++;
                        }
                        // The next diagonal's gaps end where this diagonal starts.
                        posY = startY;
                        posX = startX;
                        index--;
                    }
                    batchingCallback.dispatchPending();
                    // Listeners get the previous list and the commit callback after every update
                    // has been dispatched.
                    asyncListDiffer.notifyListenersChanged(previousList, commitCallback);
                    return;
                }
                return;
            default:
                try {
                    drainQueue();
                    return;
                } catch (Error e) {
                    synchronized (((SerialExecutor) this.owner).queue) {
                        ((SerialExecutor) this.owner).workerState = WorkerState.IDLE;
                        throw e;
                    }
                }
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb;
        switch (this.mode) {
            case 1:
                // Mode 1 reports the running task if there is one, else the executor state; other
                // modes use Object's default text.
                String state = String.valueOf(((SerialExecutor) this.owner).workerState);
                Runnable runnable = (Runnable) this.currentTask;
                if (runnable != null) {
                    String task = String.valueOf(runnable);
                    // The capacity 34 is the 33-character prefix plus the closing brace; 32 below
                    // counts the same way for the state prefix.
                    StringBuilder runningBuilder = new StringBuilder(task.length() + 34);
                    runningBuilder.append("SequentialExecutorWorker{running=");
                    runningBuilder.append(task);
                    runningBuilder.append("}");
                    sb = runningBuilder;
                } else {
                    StringBuilder stateBuilder = new StringBuilder(state.length() + 32);
                    stateBuilder.append("SequentialExecutorWorker{state=");
                    stateBuilder.append(state);
                    stateBuilder.append("}");
                    sb = stateBuilder;
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
