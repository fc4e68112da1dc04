package unnamed;

import java.util.ArrayList;

public final class EdgeBounds {
    public LayoutNode firstNode;
    public ArrayList nodes;

    /**
     * Returns the smallest offset reachable from this edge. It follows neighbour edges on other
     * nodes and, at a node's end edge, crosses the node back to its start edge. A BarrierRule node
     * stops the walk.
     */
    public static long computeMin(final LayoutEdge edge, long offset) {
        long result = offset;
        final LayoutNode node = edge.node;
        final ArrayList connected = edge.neighbors;
        if (node instanceof BarrierRule) return result;

        //Compute the minimum bound using the neighbours
        for (int i = 0; i < connected.size(); i++) {
            Visitor2 visitor = (Visitor2) connected.get(i);
            if (visitor instanceof LayoutEdge) {
                LayoutEdge lay_edge = (LayoutEdge) visitor;
                if(lay_edge.node != node) {
                    // Neighbours on the same node are skipped, so the walk only moves through
                    // other nodes. Each step adds that edge's length.
                    result = Math.min(result, computeMin(lay_edge, offset + lay_edge.length));
                }
            }
        }

        //Check if this edge is the node's end edge
        LayoutEdge end_edge = node.endEdge;
        LayoutEdge start_edge = node.startEdge;
        if(edge == end_edge) {
            // Crossing the node backwards subtracts its size. For example, offset 10 and size 4
            // give 6; a start edge of length 3 then gives 3.
            long off = offset - node.getSize();
            //Min offset might be on the other side
            //Check if this is shorter than the current min
            result = Math.min(result, computeMin(start_edge, off));
            result = Math.min(result, off - start_edge.length);
        }

        return result;
    }

    /**
     * Mirror of computeMin. It crosses a node forwards only from its start edge, adding the node
     * size.
     */
    public static long computeMax(final LayoutEdge edge, long offset) {
        long result = offset;
        final LayoutNode node = edge.node;
        final ArrayList connected = edge.neighbors;
        if (node instanceof BarrierRule) return result;

        //Compute the maximum bound using the neighbours
        for (int i = 0; i < connected.size(); i++) {
            Visitor2 visitor = (Visitor2) connected.get(i);
            if(visitor instanceof LayoutEdge) {
                LayoutEdge lay_edge = (LayoutEdge) visitor;
                if(lay_edge.node != node) {
                    result = Math.max(result, computeMax(lay_edge, offset + lay_edge.length));
                }
            }
        }

        //Check if this edge is the node's start edge
        LayoutEdge start_edge = node.startEdge;
        LayoutEdge end_edge = node.endEdge;
        if(edge == start_edge) {
            long off = offset + node.getSize();
            //Max offset might be on the other side
            //Check if this is longer than the current max
            result = Math.max(result, computeMax(end_edge, off));
            result = Math.max(result, off - end_edge.length);
        }

        return result;
    }
}
