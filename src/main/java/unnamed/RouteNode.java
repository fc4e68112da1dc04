/*
 * Node of a tree keyed by ints, where insert stores a NodeKey at the node reached by following its
 * keys from index i through i2.
 */
package unnamed;

import android.util.SparseArray;

public final class RouteNode {
    public final SparseArray children;
    public NodeKey value;

    public RouteNode(int i) {
        this.children = new SparseArray(i);
    }

    /**
     * For example, insert(k, 0, 1) uses or creates the child for keyAt(0), then that child's child
     * for keyAt(1), and stores k there. If i2 is not above i, k goes into the first child.
     */
    public final void insert(NodeKey nodeKey, int i, int i2) {
        int key = nodeKey.keyAt(i);
        SparseArray sparseArray = this.children;
        RouteNode routeNode = sparseArray == null ? null : (RouteNode) sparseArray.get(key);
        if (routeNode == null) {
            routeNode = new RouteNode(1);
            sparseArray.put(nodeKey.keyAt(i), routeNode);
        }
        if (i2 <= i) {
            routeNode.value = nodeKey;
        } else {
            routeNode.insert(nodeKey, i + 1, i2);
        }
    }
}
