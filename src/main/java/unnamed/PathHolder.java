/*
 * Holds a named array of path nodes and a fill type. The copy constructor copies every node into a
 * new PathNode. setPathData overwrites the current nodes in place when the new array has the same
 * length and each node matches in type and parameter count; otherwise it replaces the array with
 * copies of the given nodes.
 */
package unnamed;

public abstract class PathHolder extends FeatureSupport {
    public int fillType;
    public String pathName;
    public PathNode[] pathData = null;

    public PathHolder() {
        this.fillType = 0;
    }

    /**
     * Fill type is reset to 0 rather than copied, and the source must have non-null path data.
     */
    public PathHolder(PathHolder pathHolder) {
        this.fillType = 0;
        this.pathName = pathHolder.pathName;
        PathNode[] sourceNodes = pathHolder.pathData;
        this.pathData = new PathNode[sourceNodes.length];
        for (int i = 0; i < sourceNodes.length; i++) {
            this.pathData[i] = new PathNode(sourceNodes[i]);
        }
    }

    public PathNode[] getPathData() {
        return this.pathData;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathData(PathNode[] nodes) {
        int i = 0;
        PathNode[] currentNodes = this.pathData;
        boolean canMorph = false;
        // With no current data the nodes are always copied into a new array.
        if (!(currentNodes == null || nodes == null)) {
            canMorph = true;
            if (currentNodes.length != nodes.length) {
                canMorph = false;
            } else {
                for (int j = 0; j < currentNodes.length; j++) {
                    if (currentNodes[j].type != nodes[j].type || currentNodes[j].params.length != nodes[j].params.length) {
                        canMorph = false;
                        break;
                    }
                }
            }
        }
        // Updating in place keeps the existing array and PathNode objects, so anyone holding the
        // array from getPathData sees the new values.
        if (canMorph) {
            // Same structure: copy the values into the existing nodes
            PathNode[] targetNodes = this.pathData;
            for (int j = 0; j < nodes.length; j++) {
                targetNodes[j].type = nodes[j].type;
                int k = 0;
                while (true) {
                    float[] params = nodes[j].params;
                    if (k >= params.length) {
                        break;
                    }
                    // Parameter counts were checked equal above, so k stays within each target's
                    // params.
                    targetNodes[j].params[k] = params[k];
                    k++;
                }
            }
            return;
        }
        this.pathData = new PathNode[nodes.length];
        while (i < nodes.length) {
            this.pathData[i] = new PathNode(nodes[i]);
            i++;
        }
    }
}
