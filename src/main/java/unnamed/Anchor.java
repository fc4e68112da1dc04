/*
 * Models one side of a widget's layout constraint as a two-way link. An anchor points at a target
 * anchor, and the target keeps a set of every anchor that points at it, so constraints can be
 * walked in both directions. connect and disconnect keep both ends of that link in step. getMargin
 * picks the normal or the gone margin from the visibility of the owner and of the target's owner.
 * A final value and a solver variable hold the resolved position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class Anchor {
    
    public final ConstraintWidget owner;
    
    public final ConstraintAnchor type;
    
    /**
     * Anchor this one is constrained to; null means unconnected, which is exactly what isConnected
     * tests.
     */
    public Anchor target;
    
    public boolean hasFinalValue;
    
    public int finalValue;
    public SolverVariable solverVariable;
    /**
     * Reverse links: anchors whose target is this one. connect creates the set lazily and
     * disconnect sets it back to null once it is empty, so readers must handle null.
     */
    public HashSet<Anchor> dependents = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE means no gone margin is set, and getMargin then falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    
    public Anchor(ConstraintWidget constraintWidget, ConstraintAnchor constraintAnchor) {
        this.owner = constraintWidget;
        this.type = constraintAnchor;
    }
    
    /**
     * A null anchor is treated as a request to disconnect. Otherwise this anchor joins the
     * target's dependents set, which is created on first use.
     */
    public final void connect(Anchor anchor, int margin, int goneMargin) {
        if (anchor == null) {
            disconnect();
            return;
        }
        this.target = anchor;
        if (anchor.dependents == null) {
            anchor.dependents = new HashSet<>();
        }
        HashSet<Anchor> hashSet = this.target.dependents;
        if (hashSet != null) {
            hashSet.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
    }
    
    /**
     * Hands the owning widget of every anchor that targets this one to
     * CoroutineUtils.findOrCreateGroup, with the same index, group and list; does nothing when
     * there are no dependents.
     */
    public final void collectDependents(int i, ChainGroup chainGroup, ArrayList arrayList) {
        HashSet<Anchor> hashSet = this.dependents;
        if (hashSet != null) {
            Iterator<Anchor> it = hashSet.iterator();
            while (true) {
                if (it.hasNext()) {
                    Anchor next = it.next();
                    ConstraintWidget constraintWidget = next.owner;
                    CoroutineUtils.findOrCreateGroup(constraintWidget, i, arrayList, chainGroup);
                } else {
                    return;
                }
            }
        }
    }
    
    /**
     * Returns 0 until setFinalValue has run, and again after disconnect clears the flag.
     */
    public final int getFinalValue() {
        if (!this.hasFinalValue) {
            return 0;
        }
        return this.finalValue;
    }
    
    /**
     * Example with margin 8 and goneMargin 2: an owner with visibility 8 yields 0; an owner that
     * is visible but whose target's owner has visibility 8 yields 2; any other case yields 8. When
     * goneMargin is unset (MIN_VALUE), the result is margin unless the owner itself has visibility
     * 8.
     */
    public final int getMargin() {
        if (this.owner.visibility == 8) {
            return 0;
        }
        int i = this.goneMargin;
        if (i == Integer.MIN_VALUE) {
            return this.margin;
        }
        Anchor anchor = this.target;
        if (anchor == null || anchor.owner.visibility != 8) {
            return this.margin;
        }
        return i;
    }
    
    // Checks whether the anchor opposite to any dependent is connected.
    public final boolean hasDependentWithTarget() {
        HashSet<Anchor> hashSet = this.dependents;
        if (hashSet != null) {
            Iterator<Anchor> it = hashSet.iterator();
            while (it.hasNext()) {
                Anchor next = it.next();
                ConstraintWidget constraintWidget = next.owner;
                ConstraintAnchor constraintAnchor = next.type;
                Anchor opposite;
                // The dependent's ordinal picks the opposite anchor on its own widget: 1 gives
                // right, 2 bottom, 3 left and 4 top, while 0 and 5 through 8 have no opposite.
                switch (constraintAnchor.ordinal()) {
                    case 1:
                        opposite = constraintWidget.rightAnchor;
                        break;
                    case 2:
                        opposite = constraintWidget.bottomAnchor;
                        break;
                    case 3:
                        opposite = constraintWidget.leftAnchor;
                        break;
                    case 4:
                        opposite = constraintWidget.topAnchor;
                        break;
                    case 0:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        opposite = null;
                        break;
                    default:
                        // Unknown ordinals are passed by name to MiscHelpers.fail; false is
                        // returned only if that call returns.
                        MiscHelpers.fail(constraintAnchor.name());
                        return false;
                }
                if (opposite.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public final boolean isConnected() {
        return this.target != null;
    }
    
    /**
     * Removes this anchor from the target's dependents and drops that set once it is empty,
     * keeping the null-when-empty rule. It then clears this anchor's own dependents set and resets
     * target, both margins and the final value to their defaults.
     */
    public final void disconnect() {
        HashSet<Anchor> hashSet;
        Anchor anchor = this.target;
        if (!(anchor == null || (hashSet = anchor.dependents) == null)) {
            hashSet.remove(this);
            if (this.target.dependents.size() == 0) {
                this.target.dependents = null;
            }
        }
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.hasFinalValue = false;
        this.finalValue = 0;
    }
    
    /**
     * Keeps at most one solver variable per anchor: an existing one is reset and reused, otherwise
     * a new UNRESTRICTED one is created.
     */
    public final void createSolverVariable() {
        SolverVariable existingVariable = this.solverVariable;
        if (existingVariable == null) {
            this.solverVariable = new SolverVariable(SolverVariableType.UNRESTRICTED);
        } else {
            existingVariable.reset();
        }
    }
    
    public final void setFinalValue(int i) {
        this.finalValue = i;
        this.hasFinalValue = true;
    }
    
    @Override
    public final String toString() {
        // Formats as the owner's debug name, a colon, then the type's text, e.g. owner "w1" gives
        // "w1:" followed by the type.
        StringBuilder sb = new StringBuilder();
        sb.append(this.owner.debugName);
        sb.append(":");
        sb.append(this.type.toString());
        return sb.toString();
    }
}
