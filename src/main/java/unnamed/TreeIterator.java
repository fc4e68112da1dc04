package unnamed;

import java.util.Iterator;

/**
 * Iterates over a node graph
 *
 */
public abstract class TreeIterator extends ItemVisitor implements Iterator {

    /**
     * end is the last node to return; cursor is the next node to return, and null once iteration
     * is finished.
     */
    public Visitor end;
    public Visitor cursor;

    public TreeIterator( Visitor start , Visitor end ) {
        this.end = end;
        cursor = start;
    }

    public abstract Visitor previousNode( Visitor node );

    public abstract Visitor nextNode( Visitor node );

    @Override
    public final void visit( Visitor node ) {

        // Removing the only remaining node, when it is both cursor and end, ends iteration at
        // once.
        if ( end == node && node == cursor ) {
            end = null;
            cursor = null;
        }

        // The end node is removed
        if ( end == node ) {
            end = previousNode( end );
        }

        // The current node is removed
        if ( cursor == node ) {
            cursor = cursor == end || end == null ? null : nextNode( cursor );
        }
    }

    @Override
    public final boolean hasNext() {
        return cursor != null;
    }

    @Override
    public final Object next() {
        Visitor temp = cursor;
        // call nextNode only if there is a nextNode
        cursor = cursor == end || end == null ? null : nextNode( cursor );
        return temp;

    }

}
