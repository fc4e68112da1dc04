/*
 * Positions a barrier, which is a single edge whose value comes from the edges of the widgets it
 * references. setUp links that edge to the matching edge of each referenced widget. update
 * resolves it to the smallest or largest of their values plus the container's margin, and
 * applyToWidget copies the result into the barrier widget's x or y. barrierType selects the side:
 * 0 left, 1 right, 2 top, 3 bottom, matching the EdgeType that setUp assigns. setUp must run
 * before update, because update only reads the targets that setUp collected.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class BarrierRule extends LayoutNode {

    public BarrierRule(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public final void update(Visitor2 visitor) {
        ConstraintContainer container = (ConstraintContainer) super.widget;
        int orientation = container.barrierType;
        LayoutEdge superDef = super.start;
        Iterator it = superDef.targets.iterator();
        // minValue starts at -1, which marks "no value yet", and maxValue starts at 0. With no
        // targets the edge resolves to margin - 1 for left or top and to margin for right or
        // bottom. Example: targets 10, 40 and 25 with margin 8 resolve to 18 for a left barrier
        // and 48 for a right one.
        int maxValue = 0;
        int minValue = -1;
        while (it.hasNext()) {
            int generatedValue = ((LayoutEdge) it.next()).value;
            if (minValue == -1 || generatedValue < minValue) {
                minValue = generatedValue;
            }
            if (maxValue < generatedValue) {
                maxValue = generatedValue;
            }
        }
        // Left and top barriers follow the smallest target, the others the largest.
        if (orientation == 0 || orientation == 2) {
            superDef.resolve(minValue + container.margin);
        } else {
            superDef.resolve(maxValue + container.margin);
        }
    }

    @Override
    public final void setUp() {
        ConstraintWidget widget = super.widget;
        if (widget instanceof ConstraintContainer) {
            LayoutEdge node = super.start;
            node.delegated = true;
            ArrayList list = node.targets;
            ConstraintContainer container = (ConstraintContainer) widget;
            int orientation = container.barrierType;
            boolean testMode = container.allowsGoneWidget;
            // Visibility 8 means the widget is gone.
            if (orientation != 0) {
                if (orientation == 1) {
                    node.type = EdgeType.RIGHT;
                    for (int i = 0; i < container.widgetCount; i++) {
                        ConstraintWidget constraint = container.widgets[i];
                        // A gone widget is included only when the container's allowsGoneWidget
                        // flag is set.
                        if (testMode || constraint.visibility != 8) {
                            LayoutEdge target = constraint.horizontalRun.end;
                            // Each link is recorded in both directions: the target lists the
                            // barrier edge among its dependents, and the barrier edge lists the
                            // target, which update later scans.
                            target.dependents.add(node);
                            list.add(target);
                        }
                    }
                    // The barrier widget's own run start and end are made dependents of the
                    // barrier edge, on the same axis as the barrier.
                    addDependency(super.widget.horizontalRun.start);
                    addDependency(super.widget.horizontalRun.end);
                    return;
                }
                if (orientation == 2) {
                    node.type = EdgeType.TOP;
                    for (int i = 0; i < container.widgetCount; i++) {
                        ConstraintWidget constraint = container.widgets[i];
                        if (testMode || constraint.visibility != 8) {
                            LayoutEdge target = constraint.verticalRun.start;
                            target.dependents.add(node);
                            list.add(target);
                        }
                    }
                    addDependency(super.widget.verticalRun.start);
                    addDependency(super.widget.verticalRun.end);
                    return;
                }
                if (orientation == 3) {
                    node.type = EdgeType.BOTTOM;
                    for (int i = 0; i < container.widgetCount; i++) {
                        ConstraintWidget constraint = container.widgets[i];
                        if (testMode || constraint.visibility != 8) {
                            LayoutEdge target = constraint.verticalRun.end;
                            target.dependents.add(node);
                            list.add(target);
                        }
                    }
                    addDependency(super.widget.verticalRun.start);
                    addDependency(super.widget.verticalRun.end);
                    return;
                }
                // Any barrierType outside 0 to 3 returns with no targets and an unchanged type,
                // but the delegated flag has already been set.
                return;
            }
            node.type = EdgeType.LEFT;
            for (int i = 0; i < container.widgetCount; i++) {
                ConstraintWidget constraint = container.widgets[i];
                if (testMode || constraint.visibility != 8) {
                    LayoutEdge target = constraint.horizontalRun.start;
                    target.dependents.add(node);
                    list.add(target);
                }
            }
            addDependency(super.widget.horizontalRun.start);
            addDependency(super.widget.horizontalRun.end);
        }
    }

    @Override
    public final void applyToWidget() {
        ConstraintWidget widget = super.widget;
        if (widget instanceof ConstraintContainer) {
            int orientation = ((ConstraintContainer) widget).barrierType;
            LayoutEdge node = super.start;
            if (orientation == 0 || orientation == 1) {
                // Left and right barriers (types 0 and 1) lie on the horizontal axis, so the
                // resolved value goes to x; top and bottom go to y.
                widget.x = node.value;
            } else {
                widget.y = node.value;
            }
        }
    }

    @Override
    public final void clear() {
        // Resets the group and the single start edge that this rule uses.
        super.group = null;
        super.start.clear();
    }

    @Override
    public final boolean supportsWrap() {
        return false;
    }

    /**
     * Reverses the direction used for referenced widgets: the given edge becomes a dependent of
     * the barrier edge and lists that edge as a target.
     */
    public final void addDependency(LayoutEdge target) {
        LayoutEdge node = super.start;
        node.dependents.add(target);
        target.targets.add(node);
    }
}
