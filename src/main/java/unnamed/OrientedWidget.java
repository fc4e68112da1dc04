/*
 * Layout node for a horizontal or vertical dimension, chosen by the run's type, whose value is set
 * once and pushed to its dependents.
 */
package unnamed;

import java.util.ArrayList;

public class OrientedWidget extends LayoutNode {
    public int wrapSize;

    public OrientedWidget(LayoutRun run) {
        super(run);
        if (run instanceof HorizontalLayoutRun) {
            this.type = NodeType.HORIZONTAL_DIMENSION;
        } else {
            this.type = NodeType.VERTICAL_DIMENSION;
        }
    }

    @Override
    public final void resolve(int value) {
        if (this.resolved) {
            return;
        }
        // resolved is set before the dependents are notified, so a dependent that calls back into
        // this node returns at once. Later calls never change the first value.
        this.resolved = true;
        this.value = value;
        for (Dependency dependency : (ArrayList<Dependency>) this.dependents) {
            dependency.update(dependency);
        }
    }
}
