/*
 * Container of Request nodes with add, remove, lookup, leaf and move checks, and root access.
 */
package unnamed;

public interface TreeContainer {
    void add(Request node);

    boolean canMove(Request node);

    boolean contains(Request node);

    TreeContainer getRoot();

    boolean isEmpty();

    boolean isLeaf(Request node);

    void remove(Request node);
}
