/*
 * Queues Task2 actions for a transport stack and runs them one at a time from the head. An
 * addition starts processing only when nothing is running and the queue has just grown from empty
 * to one item. The current field marks the running action, and processNext starts nothing while it
 * is set. So the next action runs only after current is cleared and processNext is called again.
 */
package unnamed;

import com.fenvevo.reader.core.pinplus.transport.BtSmartStackProtector;

import java.util.concurrent.LinkedBlockingQueue;

public final class ActionQueue extends LinkedBlockingQueue {

    public final BtSmartStackProtector protector;
    public Task2 current;

    public ActionQueue(BtSmartStackProtector stack) {
        super();
        this.protector = stack;
    }

    public final boolean enqueue(Task2 action) {
        boolean change = super.add(action);
        // A size of exactly 1 means only the first addition to an idle, empty queue triggers
        // processing; later additions wait their turn.
        if (this.current == null && this.size() == 1) {
            processNext();
        }
        return change;
    }

    public final synchronized void processNext() {
        // Actions only run while the stack holds a device in state 2
        if (this.protector.g == null || this.protector.h != 2) {
            ReaderLog.logError("Device is disconnected, aborting");
            ((ConnectionListener) this.protector.b).onDisconnected();
            return;
        }
        if (this.current != null) {
            ReaderLog.logWarning("Already processing action, stack is busy");
            return;
        }
        if (!this.isEmpty()) {
            this.current = (Task2) this.remove();
            this.current.run();
        }
    }

    /**
     * Routing the inherited add through enqueue makes generic adds trigger processing too. An
     * argument that is not a Task2 throws ClassCastException.
     */
    public final boolean add(Object next) {
        return enqueue((Task2) next);
    }
}
