/*
 * Hands out linked queue nodes, reusing one from a shared pool when any is available. Pool access
 * is synchronized on the pool list itself.
 */
package unnamed;

import java.util.ArrayList;

public final class QueueNode {
    public static final ArrayList pool;
    public Object obj;
    public MessageTarget target;
    public QueueNode next;

    static {
        pool = new ArrayList();
    }

    public static QueueNode obtain(MessageTarget target, Object obj) {
        ArrayList nodePool = pool;
        synchronized (nodePool) {
            int size = nodePool.size();
            if (size > 0) {
                // Takes the last element, so removal needs no shifting, and clears next so that no
                // old link survives the reuse.
                QueueNode node = (QueueNode) nodePool.remove(size - 1);
                node.obj = obj;
                node.target = target;
                node.next = null;
                return node;
            }
        }
        // Allocation happens outside the lock; a new node's next is already null by default.
        QueueNode node = new QueueNode();
        node.obj = obj;
        node.target = target;
        return node;
    }
}
