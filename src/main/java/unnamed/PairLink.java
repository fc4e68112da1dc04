/*
 * TreeIterator over Visitor nodes that steps through their previous and next links; it is built
 * from two nodes handed to the base class.
 */
package unnamed;

public final class PairLink extends TreeIterator {
    @Override
    public final Visitor previousNode(Visitor node) {
        return node.previous;
    }

    @Override
    public final Visitor nextNode(Visitor node) {
        return node.next;
    }

    public PairLink(Visitor first, Visitor second) {
        super(first, second);
    }
}
