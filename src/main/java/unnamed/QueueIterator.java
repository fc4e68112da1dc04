/*
 * Walks a LinkedQueue whose nodes are guarded by the queue's ReentrantLock, taking the lock only
 * to read or change links. The constructor and each next() record the upcoming node and its item
 * together, so next() returns that recorded item even if the node is cleared before the call.
 * Nodes whose item is null are skipped. remove() unlinks the last returned node only if its item
 * is still set.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public final class QueueIterator implements Iterator {
    public final LinkedQueue queue;
    public Node lastReturned;
    public Object nextItem;
    public Node next;
    public final LinkedQueue owner;
    public QueueIterator(LinkedQueue linkedqueue) {
        queue = linkedqueue;
        owner = linkedqueue;
        ReentrantLock lock = linkedqueue.lock;
        lock.lock();
        try {
            Node first = linkedqueue.head;
            next = first;
            Node q = next;
            if (q == null) {
                nextItem = null;
            } else {
                nextItem = q.item;
            }
        } finally {
            lock.unlock();
        }
    }
    @Override
    public final boolean hasNext() {
        return next != null;
    }
    @Override
    public final Object next() {
        Node nextNode = this.next;
        Object item;
        if (nextNode != null) {
            this.lastReturned = nextNode;
            item = this.nextItem;

            ReentrantLock lock = this.owner.lock;
            lock.lock();
            try {
                Node current = this.next;
                Node successor;
                for (; ; ) {
                    successor = (Node) current.next;
                    if (successor == null) {
                        break;
                    }
                    // A null item marks a removed node, so the walk passes over it; a non-null
                    // item ends the search.
                    if (successor.item != null) {
                        break;
                    }
                    // A self-linked node restarts the walk from the head
                    if (successor == current) {
                        successor = this.queue.head;
                        break;
                    }
                    current = successor;
                }
                this.next = successor;
                this.nextItem = successor != null ? successor.item : null;
            } finally {
                lock.unlock();
            }
        } else {
            ExceptionThrowers.noSuchElement();

            item = null;
        }
        return item;
    }
    @Override
    public final void remove() {
        Node node = lastReturned;
        if (node == null) {
            MessageLogger.illegalState();
        } else {
            // Cleared first, so a second remove() before the following next() takes the null
            // branch above.
            lastReturned = null;
            LinkedQueue owner = this.owner;
            ReentrantLock lock = owner.lock;
            lock.lock();
            try {
                // A null item means the node was already removed elsewhere, so it is left alone.
                if (node.item != null) owner.unlink(node);
            } finally {
                lock.unlock();
            }
        }
    }
}
