/*
 * Row of a linear solver: a pivot equals a constant plus weighted variable terms kept in the
 * system field. The equation helpers fill the terms with coefficients of plus or minus 1 and may
 * set the constant. pickPivotCandidate chooses a slack or error variable to pivot on, and
 * updatePivot moves the chosen one out and rescales the row. removeVariable substitutes variables
 * that have a final value, and mergeRow substitutes another row's pivot by its definition. Either
 * can mark the row resolved and raise the linear system's hasSimpleDefinition flag once d()
 * reports no terms left.
 */
package unnamed;

import java.util.ArrayList;

public class LinearRow {
    public final xz system;
    public SolverVariable pivot = null;
    public float constant = 0.0f;
    public boolean resolved = false;
    public final ArrayList variables = new ArrayList();

    public LinearRow(RowCache cache) {
        this.system = new xz(this, cache);
    }

    /**
     * Calls j(i) twice, passing coefficient 1 with the first result and -1 with the second.
     */
    public final void ensureLinearSolverVariable(LinearSystem linearSystem, int i) {
        this.system.g(linearSystem.j(i), 1.0f);
        this.system.g(linearSystem.j(i), -1.0f);
    }

    /**
     * A nonzero equationType sets the constant to its absolute value, and a negative one also
     * flips every sign. For example, -3 gives constant 3 with coefficients first +1, second -1,
     * third -1. A type of 0 keeps the constant and uses first -1, second +1, third +1.
     */
    public final void setLinearEquation(SolverVariable first, SolverVariable second, SolverVariable third, int equationType) {
        boolean inverted = false;
        if (equationType != 0) {
            if (equationType < 0) {
                equationType *= -1;
                inverted = true;
            }
            this.constant = (float) equationType;
        }
        if (!inverted) {
            this.system.g(first, -1.0f);
            this.system.g(second, 1.0f);
            this.system.g(third, 1.0f);
            return;
        }
        this.system.g(first, 1.0f);
        this.system.g(second, -1.0f);
        this.system.g(third, -1.0f);
    }

    /**
     * Same sign handling as setLinearEquation, but third takes the same sign as first: with a type
     * of zero or more the coefficients are -1, +1, -1.
     */
    public final void lowerThan(SolverVariable first, SolverVariable second, SolverVariable third, int equationType) {
        boolean inverted = false;
        if (equationType != 0) {
            if (equationType < 0) {
                equationType *= -1;
                inverted = true;
            }
            this.constant = (float) equationType;
        }
        if (!inverted) {
            this.system.g(first, -1.0f);
            this.system.g(second, 1.0f);
            this.system.g(third, -1.0f);
            return;
        }
        this.system.g(first, 1.0f);
        this.system.g(second, -1.0f);
        this.system.g(third, 1.0f);
    }

    /**
     * No variable besides the excluded ones is skipped.
     */
    public SolverVariable pickPivot(boolean[] excluded) {
        return pickPivotCandidate(excluded, null);
    }

    public boolean isEmpty() {
        return this.pivot == null && this.constant == 0.0f && this.system.d() == 0;
    }

    // picks the slack or error variable with the most negative coefficient
    public final SolverVariable pickPivotCandidate(boolean[] excluded, SolverVariable skipped) {
        xz system = this.system;
        int count = system.d();
        SolverVariable candidate = null;
        // Starting from 0 means only strictly negative coefficients qualify, and a tie keeps the
        // earlier entry; with no qualifying variable the result is null.
        float lowest = 0.0f;
        for (int i = 0; i < count; i++) {
            float value = system.f(i);
            if (value < 0.0f) {
                SolverVariable variable = system.e(i);
                if (excluded == null || !excluded[variable.id]) {
                    if (variable != skipped && ((variable.mType == SolverVariableType.SLACK || variable.mType == SolverVariableType.ERROR) && value < lowest)) {
                        lowest = value;
                        candidate = variable;
                    }
                }
            }
        }
        return candidate;
    }

    public final void updatePivot(SolverVariable solverVariable) {
        SolverVariable previous = this.pivot;
        // Before the new pivot is taken, the old pivot goes back in with coefficient -1 and its
        // definitionId is reset to -1.
        if (previous != null) {
            this.system.g(previous, -1.0f);
            this.pivot.definitionId = -1;
            this.pivot = null;
        }
        // The value h returns for the new pivot, negated, is the divisor. For example, -2 gives
        // amount 2, so a constant of 6 becomes 3 and every remaining coefficient is halved.
        float amount = this.system.h(solverVariable, true) * -1.0f;
        this.pivot = solverVariable;
        // A divisor of 1 needs no rescaling.
        if (amount == 1.0f) {
            return;
        }
        this.constant /= amount;
        xz system = this.system;
        int index = system.h;
        int counter = 0;
        // Divides each entry of the g array, starting at index h and following f, until the index
        // is -1 or a entries have been visited.
        while (index != -1 && counter < system.a) {
            float[] values = system.g;
            values[index] = values[index] / amount;
            index = system.f[index];
            counter++;
        }
    }

    public final void removeVariable(LinearSystem linearSystem, SolverVariable solverVariable, boolean removeFromDefinition) {
        // Only variables with a final value are substituted: the coefficient times computedValue
        // is added to the constant, so coefficient 2 and value 5 add 10.
        if (solverVariable.isFinalValue) {
            float factor = this.system.c(solverVariable);
            this.constant += solverVariable.computedValue * factor;
            this.system.h(solverVariable, removeFromDefinition);
            // With removeFromDefinition set, the variable also drops its link to this row.
            if (removeFromDefinition) {
                solverVariable.removeFromRow(this);
            }
            if (this.system.d() == 0) {
                this.resolved = true;
                linearSystem.hasSimpleDefinition = true;
            }
        }
    }

    public void mergeRow(LinearSystem linearSystem, LinearRow row, boolean removeFromDefinition) {
        xz system = this.system;
        // Replaces row's pivot with its definition: this row's coefficient for that pivot scales
        // each of row's terms and its constant, so factor 2 and row constant 3 add 6.
        float factor = system.c(row.pivot);
        system.h(row.pivot, removeFromDefinition);
        xz rowVariables = row.system;
        int count = rowVariables.d();
        for (int i = 0; i < count; i++) {
            SolverVariable variable = rowVariables.e(i);
            system.a(variable, rowVariables.c(variable) * factor, removeFromDefinition);
        }
        this.constant = (row.constant * factor) + this.constant;
        if (removeFromDefinition) {
            row.pivot.removeFromRow(this);
        }
        // Unlike removeVariable, resolving here also requires this row to have a pivot.
        if (this.pivot != null && this.system.d() == 0) {
            this.resolved = true;
            linearSystem.hasSimpleDefinition = true;
        }
    }

    public String toString() {
        // Renders as pivot, " = ", constant and signed terms, for example "x = 2.0 - 3.0 y + z".
        // When it opens the expression, a negative first term gets a bare "- ". A coefficient of 1
        // omits the number, and a row with no terms ends in "0.0".
        String str = this.pivot == null ? "0" : "" + this.pivot;
        String concat = str.concat(" = ");
        boolean hasTerm = false;
        if (this.constant != 0.0f) {
            concat = StringBuilderHelper.newBuilder(concat).append(this.constant).toString();
            hasTerm = true;
        }
        xz system = this.system;
        int count = system.d();
        for (int i = 0; i < count; i++) {
            SolverVariable variable = system.e(i);
            if (!(variable == null)) {
                float value = system.f(i);
                if (value != 0.0f) {
                    String name = variable.toString();
                    if (!hasTerm) {
                        if (value < 0.0f) {
                            concat = concat.concat("- ");
                            value *= -1.0f;
                        }
                    } else if (value > 0.0f) {
                        concat = concat.concat(" + ");
                    } else {
                        concat = concat.concat(" - ");
                        value *= -1.0f;
                    }
                    if (value == 1.0f) {
                        concat = concat.concat(name);
                    } else {
                        concat = concat + value + " " + name;
                    }
                    hasTerm = true;
                }
            }
        }
        if (hasTerm) {
            return concat;
        }
        return concat.concat("0.0");
    }
}
