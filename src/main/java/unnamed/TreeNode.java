/*
 * A map entry that is linked into a tree through left, right, parent and height. It also sits in a
 * circular doubly linked list through prev and next, whose header node points to itself. equals
 * and hashCode follow the Map.Entry contract on key and value, so the same node can be returned to
 * callers as an entry.
 */
package unnamed;

import java.util.Map;

public final class TreeNode implements Map.Entry {
    public TreeNode left;
    public TreeNode right;
    public Object value;
    public final Object key;
    /**
     * Stored once when the node is created. The header uses -1.
     */
    public final int hash;
    public TreeNode prev;
    public TreeNode next;
    public TreeNode parent;
    /**
     * Starts at 1 for a new node and stays 0 for the header.
     */
    public int height;

    // Header node: its list links point to itself
    public TreeNode() {
        this.key = null;
        this.hash = -1;
        this.prev = this;
        this.next = this;
    }

    public TreeNode(TreeNode parent, Object key, int hash, TreeNode next, TreeNode prev) {
        this.parent = parent;
        this.key = key;
        this.hash = hash;
        this.height = 1;
        this.next = next;
        this.prev = prev;
        // The new node splices itself between the neighbours the caller passes. Giving the header
        // as next and header.prev as prev puts it at the end of the list.
        prev.next = this;
        next.prev = this;
    }

    @Override
    public final boolean equals(Object object) {
        // Only key and value are compared, with null matching null. A node therefore equals any
        // Map.Entry holding the same pair.
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = this.key;
            if (key == null ? entry.getKey() == null : key.equals(entry.getKey())) {
                Object value = this.value;
                if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        Object key = this.key;
        int n = key == null ? 0 : key.hashCode();
        Object value = this.value;
        // XOR of the key and value hashes, using 0 for null, as Map.Entry specifies.
        return n ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object object) {
        Object oldValue = this.value;
        this.value = object;
        return oldValue;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
