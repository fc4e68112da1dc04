/*
 * Solves one widget's vertical layout as a small graph of edges: start for the top, end for the
 * bottom, dimension for the height and chainEnd for the baseline. buildDependencies links those
 * edges to the parent's or neighbours' edges, depending on which of anchors 2, 3 and 4 are
 * connected. It resolves the height directly when that height is fixed, measured or derived from a
 * fixed-height parent. apply fills in whatever can be computed once the linked edges are ready,
 * using percent, ratio, spread or bias rules. applyResolvedSize copies the final top into
 * widget.y, and reset or invalidateNodes clear the edges for another pass.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Represents a vertical constraint run that handles layout computation based on the
 * constraints of a {@code ConstraintWidget}.
 */
public final class VerticalConstraintRun extends LayoutNode {

    /**
     * Used as the baseline edge: it sits baselineDistance below start, or it is tied to another
     * widget's baseline with start placed above it.
     */
    public LayoutEdge chainEnd;
    /**
     * Created in buildDependencies only when the widget has a baseline; it is the size source that
     * links chainEnd and start.
     */
    public SimpleBaseItem baselineDimension;

    public VerticalConstraintRun(ConstraintWidget widget) {
        super(widget);
    }

    @Override
    public final void applyResolvedSize() {
        // An unresolved top leaves widget.y unchanged.
        if (this.start.resolved) {
            this.widget.y = this.start.value;
        }
    }

    @Override
    public final void reset() {
        // Drops the run group and clears all four edges; unlike invalidateNodes, it also calls
        // clear on dimension.
        this.runGroup = null;
        this.start.clear();
        this.end.clear();
        this.chainEnd.clear();
        this.dimension.clear();
        this.resolved = false;
    }

    @Override
    public final boolean isMatchConstraintUnbound() {
        // True for any behavior other than MATCH_CONSTRAINT, and for MATCH_CONSTRAINT only when
        // the default height mode is 0; with mode 2 or 3 it returns false.
        return (this.dimensionBehavior != SizeConstraint.MATCH_CONSTRAINT)
                || (this.widget.matchConstraintDefaultHeight == 0);
    }

    public final void invalidateNodes() {
        // Keeps runGroup and clears start, end and chainEnd, marking them unresolved, but only
        // flags dimension as unresolved without clearing it.
        this.resolved = false;
        this.start.clear();
        this.start.resolved = false;
        this.end.clear();
        this.end.resolved = false;
        this.chainEnd.clear();
        this.chainEnd.resolved = false;
        this.dimension.resolved = false;
    }

    @Override
    public final String toString() {
        return "VerticalRun " + this.widget.debugName;
    }

    @Override
    public final void apply(Visitor2 visitor) {
        switch (this.runType) {
            case CENTER: {
                // A centered run is resolved from its top and bottom anchors.
                ConstraintWidget widget = this.widget;
                // A run marked CENTER in buildDependencies takes this path instead of the rules
                // below.
                updateRunCenter(widget.topAnchor, widget.bottomAnchor, 1);
                return;
            }
            default: {
                LayoutEdge start;
                boolean startResolved;
                ArrayList startTargets;

                // Preprocessing runs only when the height is MATCH_CONSTRAINT and its edge is
                // ready to solve but not yet resolved; otherwise start is read unchanged.
                if (!(this.dimension.readyToSolve && !this.dimension.resolved && this.dimensionBehavior == SizeConstraint.MATCH_CONSTRAINT)) {
                    start = this.start;
                    startResolved = start.readyToSolve;
                    startTargets = start.targets;
                } else {
                    // special preprocessing when the height is match-constraint
                    ConstraintWidget widget = this.widget;
                    int rw = widget.matchConstraintDefaultHeight;

                    // Mode 2 takes a fraction of the parent's resolved height, rounded half up: a
                    // parent of 400 with percentHeight 0.25 gives (int)(100 + 0.5) = 100. Nothing
                    // happens without a parent or before the parent's height resolves.
                    if (rw == 2) {
                        ConstraintWidget parent = widget.parent;
                        if (parent != null) {
                            LayoutEdge other = parent.verticalRun.dimension;
                            if (other.resolved) {
                                float v = widget.percentHeight;
                                int val = (int) ((other.value * v) + 0.5f);
                                this.dimension.resolve(val);
                            }
                        }
                    } else if (rw == 3) {
                        // Mode 3 derives the height from the resolved width and dimensionRatio:
                        // side 0 multiplies, sides -1 and 1 divide, and any other side gives 0.
                        // With width 300 and ratio 1.5, side 0 gives 450 and side 1 gives 200.
                        LayoutEdge other = widget.horizontalRun.dimension;
                        if (other.resolved) {
                            int sr = widget.dimensionRatioSide;
                            int width;
                            if (sr == -1) {
                                float v = other.value;
                                width = (int) ((v / widget.dimensionRatio) + 0.5f);
                            } else if (sr == 0) {
                                float v = other.value;
                                float ra = widget.dimensionRatio;
                                width = (int) ((v * ra) + 0.5f);
                            } else if (sr != 1) {
                                width = 0;
                            } else {
                                float v = other.value;
                                float ra = widget.dimensionRatio;
                                width = (int) ((v / ra) + 0.5f);
                            }
                            this.dimension.resolve(width);
                        }
                    }

                    start = this.start;
                    startResolved = start.readyToSolve;
                    startTargets = start.targets;
                }

                LayoutEdge end = this.end;
                boolean endResolved = end.readyToSolve;
                ArrayList endTargets = end.targets;

                // Both start and end must be ready to solve; until then the run waits.
                if (!startResolved || !endResolved) {
                    return;
                }

                // With start, end and height all resolved, there is nothing left to compute.
                if (!start.resolved || !end.resolved || !this.dimension.resolved) {
                    // Handle match constraint strategies.
                    boolean handled = false;
                    int sr;
                    if (!this.dimension.resolved && this.dimensionBehavior == SizeConstraint.MATCH_CONSTRAINT) {
                        sr = this.widget.matchConstraintDefaultHeight;
                        // Spread mode outside a vertical chain: the height is the gap between the
                        // two targets after margins. A top target at 100 with start margin 8 and a
                        // bottom target at 500 with end margin -8 give start 108, end 492 and
                        // height 384.
                        if (sr == 0 && !this.widget.isInVerticalChain()) {
                            // use the actual target dependencies to solve unbound
                            LayoutEdge target = (LayoutEdge) startTargets.get(0);
                            LayoutEdge end1 = (LayoutEdge) endTargets.get(0);
                            int startPos = target.value + start.margin;
                            int endPos = end1.value + end.margin;
                            start.resolve(startPos);
                            end.resolve(endPos);
                            this.dimension.resolve(endPos - startPos);
                            handled = true;
                        } else if (!this.dimension.resolved && this.dimensionBehavior == SizeConstraint.MATCH_CONSTRAINT && this.matchConstraintsType == 1 && startTargets.size() > 0 && endTargets.size() > 0) {
                            // the size is limited by the space between both targets
                            LayoutEdge target = (LayoutEdge) startTargets.get(0);
                            LayoutEdge end1 = (LayoutEdge) endTargets.get(0);
                            int startPos = target.value + start.margin;
                            sr = end1.value + end.margin - startPos;
                            // Reached inside a chain or with a non-zero mode when
                            // matchConstraintsType is 1; the height becomes the smaller of the gap
                            // and wrapValue. A gap of 300 with wrap 120 gives 120, and a gap of 80
                            // gives 80.
                            int width = this.dimension.wrapValue;
                            if (sr < width) {
                                this.dimension.resolve(sr);
                            } else {
                                this.dimension.resolve(width);
                            }
                        }
                    }

                    // if the size is resolved we need to determine our position bias
                    if (!handled && this.dimension.resolved && startTargets.size() > 0 && endTargets.size() > 0) {
                        // Skipped when handled is set, because the spread case has already placed
                        // both edges.
                        LayoutEdge target = (LayoutEdge) startTargets.get(0);
                        LayoutEdge end1 = (LayoutEdge) endTargets.get(0);
                        int startPos = target.value + start.margin;
                        int endPos = end1.value + end.margin;
                        // Places the box in the free space according to verticalBias: targets at
                        // 100 and 500 with height 100 and bias 0.3 give start (int)(100.5 + 300 *
                        // 0.3) = 190 and end 290.
                        float bias = this.widget.verticalBias;
                        // When both sides point at the same edge, the margins are ignored and the
                        // box is centred on that edge with bias 0.5.
                        if (target == end1) {
                            startPos = target.value;
                            endPos = end1.value;
                            bias = 0.5f;
                        }
                        start.resolve((int) ((startPos + 0.5f) + ((endPos - startPos - this.dimension.value) * bias)));
                        end.resolve(start.value + this.dimension.value);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void buildDependencies() {
        LayoutEdge chainEdge = this.chainEnd;
        ConstraintWidget widget = this.widget;

        // A measured widget's height is known before any linking takes place.
        if (widget.measured) {
            this.dimension.resolve(widget.getHeight());
        }

        LayoutEdge start = this.start;
        LayoutEdge end = this.end;
        boolean resolved = this.dimension.resolved;

        ArrayList targets = this.dimension.targets;
        ArrayList dependents = this.dimension.dependencies;

        if (!resolved) {
            this.dimensionBehavior = this.widget.dimensionBehaviors[1];
            if (this.widget.hasBaseline) {
                this.baselineDimension = new SimpleBaseItem(this);
            }

            SizeConstraint type = this.dimensionBehavior;
            if (type != SizeConstraint.MATCH_CONSTRAINT) {
                // MATCH_PARENT inside a fixed-height parent is solved at once as the parent height
                // minus both margins, for example 600 - 10 - 20 = 570, with start and end tied to
                // the parent's edges; the method returns here.
                if (type == SizeConstraint.MATCH_PARENT) {
                    ConstraintWidget parent = this.widget.parent;
                    if (parent != null && parent.dimensionBehaviors[1] == SizeConstraint.FIXED) {
                        int val = parent.getHeight() - this.widget.topAnchor.getMargin() - this.widget.bottomAnchor.getMargin();
                        LayoutNode.addTarget(start, parent.verticalRun.start, this.widget.topAnchor.getMargin());
                        LayoutNode.addTarget(end, parent.verticalRun.end, -this.widget.bottomAnchor.getMargin());
                        this.dimension.resolve(val);
                        return;
                    }
                }

                // A FIXED height comes straight from the widget; any other behavior stays
                // unresolved here.
                if (type == SizeConstraint.FIXED) {
                    this.dimension.resolve(this.widget.getHeight());
                }
            }
        } else if (this.dimensionBehavior == SizeConstraint.MATCH_PARENT) {
            // An already-resolved MATCH_PARENT height only needs its edges tied to a fixed-height
            // parent.
            ConstraintWidget parent = this.widget.parent;
            if (parent != null && parent.dimensionBehaviors[1] == SizeConstraint.FIXED) {
                LayoutNode.addTarget(start, parent.verticalRun.start, this.widget.topAnchor.getMargin());
                LayoutNode.addTarget(end, parent.verticalRun.end, -this.widget.bottomAnchor.getMargin());
                return;
            }
        }

        boolean resolvedState = this.dimension.resolved;
        Anchor[] anchors;
        Anchor top;

        // With a resolved height on a measured widget, the edges are linked with fixed offsets and
        // the method returns without registering the run on the dimension.
        if (resolvedState && this.widget.measured) {
            anchors = this.widget.anchors;
            top = anchors[2].target;
            if (top != null && anchors[3].target != null) {
                // Inside a vertical chain, only the margins are recorded. Outside one, each side
                // links to its target if that target exists, and start and end are flagged
                // delegateToWidgetRun.
                if (this.widget.isInVerticalChain()) {
                    start.margin = this.widget.anchors[2].getMargin();
                    end.margin = -this.widget.anchors[3].getMargin();
                } else {
                    LayoutEdge target = LayoutNode.getTarget(this.widget.anchors[2]);
                    if (target != null) {
                        LayoutNode.addTarget(start, target, this.widget.anchors[2].getMargin());
                    }
                    target = LayoutNode.getTarget(this.widget.anchors[3]);
                    if (target != null) {
                        LayoutNode.addTarget(end, target, -this.widget.anchors[3].getMargin());
                    }
                    start.delegateToWidgetRun = true;
                    end.delegateToWidgetRun = true;
                }
                if (this.widget.hasBaseline) {
                    LayoutNode.addTarget(chainEdge, start, this.widget.baselineDistance);
                }
                return;
            }

            // Top only: start follows the top target, and end sits dimension.value below start.
            if (top != null) {
                LayoutEdge target = LayoutNode.getTarget(anchors[2]);
                if (target != null) {
                    LayoutNode.addTarget(start, target, this.widget.anchors[2].getMargin());
                    LayoutNode.addTarget(end, start, this.dimension.value);
                    if (this.widget.hasBaseline) {
                        LayoutNode.addTarget(chainEdge, start, this.widget.baselineDistance);
                    }
                }
                return;
            }

            // Bottom only: end follows the bottom target, and start sits dimension.value above it.
            Anchor bottom = anchors[3];
            if (bottom.target != null) {
                LayoutEdge bottomEdge = LayoutNode.getTarget(bottom);
                if (bottomEdge != null) {
                    LayoutNode.addTarget(end, bottomEdge, -this.widget.anchors[3].getMargin());
                    LayoutNode.addTarget(start, end, -this.dimension.value);
                }
                if (this.widget.hasBaseline) {
                    LayoutNode.addTarget(chainEdge, start, this.widget.baselineDistance);
                }
                return;
            }

            // Baseline only: chainEnd follows the other baseline, start sits baselineDistance
            // above it, and end sits one height below start.
            Anchor baseline = anchors[4];
            if (baseline.target != null) {
                LayoutEdge baselineEdge = LayoutNode.getTarget(baseline);
                if (baselineEdge != null) {
                    LayoutNode.addTarget(chainEdge, baselineEdge, 0);
                    LayoutNode.addTarget(start, chainEdge, -this.widget.baselineDistance);
                    LayoutNode.addTarget(end, start, this.dimension.value);
                }
                return;
            }

            // No anchor connected: if the widget is not a container and nothing is on its center
            // anchor, the top is offset from the parent's top by getY().
            if (!(this.widget instanceof ConstraintContainer) && this.widget.parent != null && this.widget.getAnchor(ConstraintAnchor.CENTER).target == null) {
                LayoutNode.addTarget(start, this.widget.parent.verticalRun.start, this.widget.getY());
                LayoutNode.addTarget(end, start, this.dimension.value);
                if (this.widget.hasBaseline) {
                    LayoutNode.addTarget(chainEdge, start, this.widget.baselineDistance);
                }
                return;
            }
            return;
        }

        // An unresolved MATCH_CONSTRAINT height in mode 2 or 3 waits on another dimension. For
        // mode 2 it waits on the parent's height. For mode 3 it waits on this widget's width,
        // unless the widget is in a vertical chain or its width also uses mode 3. Start and end
        // are added to the dimension's dependencies.
        if (!resolvedState && this.dimensionBehavior == SizeConstraint.MATCH_CONSTRAINT) {
            int rw = this.widget.matchConstraintDefaultHeight;
            if (rw == 2) {
                ConstraintWidget parent = this.widget.parent;
                if (parent != null) {
                    LayoutEdge other = parent.verticalRun.dimension;
                    targets.add(other);
                    other.dependencies.add(this.dimension);
                    this.dimension.delegateToWidgetRun = true;
                    dependents.add(start);
                    dependents.add(end);
                }
            } else if (rw == 3 && !this.widget.isInVerticalChain() && this.widget.matchConstraintDefaultWidth != 3) {
                LayoutEdge other = this.widget.horizontalRun.dimension;
                targets.add(other);
                other.dependencies.add(this.dimension);
                this.dimension.delegateToWidgetRun = true;
                dependents.add(start);
                dependents.add(end);
            }
        } else {
            // Any other case registers this run itself on the dimension.
            this.dimension.addDependency(this);
        }

        anchors = this.widget.anchors;
        top = anchors[2].target;
        // The same anchor cases as above, but linked through the dimension edge, because its value
        // may still change.
        if (top != null && anchors[3].target != null) {
            if (this.widget.isInVerticalChain()) {
                start.margin = this.widget.anchors[2].getMargin();
                end.margin = -this.widget.anchors[3].getMargin();
            } else {
                LayoutEdge target = LayoutNode.getTarget(this.widget.anchors[2]);
                LayoutEdge other = LayoutNode.getTarget(this.widget.anchors[3]);
                if (target != null) {
                    target.addDependency(this);
                }
                if (other != null) {
                    other.addDependency(this);
                }
                // Both sides connected outside a chain: the run waits on both targets and is
                // marked CENTER, so apply positions it with updateRunCenter.
                this.runType = RunType.CENTER;
            }
            if (this.widget.hasBaseline) {
                addDimensionTarget(chainEdge, start, 1, this.baselineDimension);
            }
        } else if (top != null) {
            LayoutEdge target = LayoutNode.getTarget(anchors[2]);
            if (target != null) {
                LayoutNode.addTarget(start, target, this.widget.anchors[2].getMargin());
                // Factor 1 puts end one height below start; factor -1, used below, puts start one
                // height above end.
                addDimensionTarget(end, start, 1, this.dimension);
                if (this.widget.hasBaseline) {
                    addDimensionTarget(chainEdge, start, 1, this.baselineDimension);
                }
                SizeConstraint dim = this.dimensionBehavior;
                // A ratio-sized height whose width is also MATCH_CONSTRAINT waits on the width
                // edge, and this run becomes its updateDelegate.
                if (dim == SizeConstraint.MATCH_CONSTRAINT && this.widget.dimensionRatio > 0.0f && this.widget.horizontalRun.dimensionBehavior == dim) {
                    this.widget.horizontalRun.dimension.dependencies.add(this.dimension);
                    targets.add(this.widget.horizontalRun.dimension);
                    this.dimension.updateDelegate = this;
                }
            }
        } else {
            Anchor bottom = anchors[3];
            if (bottom.target != null) {
                LayoutEdge target = LayoutNode.getTarget(bottom);
                if (target != null) {
                    LayoutNode.addTarget(end, target, -this.widget.anchors[3].getMargin());
                    addDimensionTarget(start, end, -1, this.dimension);
                    if (this.widget.hasBaseline) {
                        addDimensionTarget(chainEdge, start, 1, this.baselineDimension);
                    }
                }
            } else {
                Anchor baseline = anchors[4];
                if (baseline.target != null) {
                    LayoutEdge target = LayoutNode.getTarget(baseline);
                    if (target != null) {
                        LayoutNode.addTarget(chainEdge, target, 0);
                        // start sits one baseline distance above chainEnd, which follows the
                        // target baseline with no offset.
                        addDimensionTarget(start, chainEdge, -1, this.baselineDimension);
                        addDimensionTarget(end, start, 1, this.dimension);
                    }
                } else if (!(this.widget instanceof ConstraintContainer) && this.widget.parent != null) {
                    // With no connected anchor, the top is placed getY() below the parent's top; a
                    // container, or a widget without a parent, gets no links.
                    LayoutNode.addTarget(start, this.widget.parent.verticalRun.start, this.widget.getY());
                    addDimensionTarget(end, start, 1, this.dimension);
                    if (this.widget.hasBaseline) {
                        addDimensionTarget(chainEdge, start, 1, this.baselineDimension);
                    }
                    SizeConstraint dim = this.dimensionBehavior;
                    if (dim == SizeConstraint.MATCH_CONSTRAINT && this.widget.dimensionRatio > 0.0f && this.widget.horizontalRun.dimensionBehavior == dim) {
                        this.widget.horizontalRun.dimension.dependencies.add(this.dimension);
                        targets.add(this.widget.horizontalRun.dimension);
                        this.dimension.updateDelegate = this;
                    }
                }
            }
        }

        // With nothing to wait on, the dimension edge is ready to solve at once, which apply's
        // match-constraint preprocessing checks for.
        if (targets.size() == 0) {
            this.dimension.readyToSolve = true;
        }
    }
}
