/*
 * Variable of a linear system that keeps the rows referencing it in a growable array. Rows can be
 * added, removed, merged with a substitute row, or detached when the variable gets a final value.
 * reset clears it for reuse, and variables are ordered by id.
 */
package unnamed;

import java.util.Arrays;

public final class SolverVariable implements Comparable {

    // Identifier of the variable, also used for ordering
    public int id = -1;

    public int definitionId = -1;

    // Describes the type of variable
    public VariableType type;

    public int usageCount = 0;

    // The value assigned once the variable is final
    public float computedValue;

    // Whether a final value has been set
    public boolean isFinalValue = false;

    public final float[] strengths = new float[9];

    /**
     * Starts with 16 slots; only the first rowCount entries are valid.
     */
    public LinearRow[] rows = new LinearRow[16];

    public int rowCount = 0;
    public final float[] tempValues = new float[9];
    public int tempRowCount = 0;
    public boolean inGoal;

    public SolverVariable(VariableType type) {
        this.type = type;
    }

    /** Add a row referencing this variable, ignoring duplicates */
    public void addClientRow(LinearRow linearRow) {
        // Compares by identity, so adding a row that is already listed does nothing.
        for (int i = 0; i < rowCount; i++) {
            if (rows[i] == linearRow) {
                return;
            }
        }
        // Doubles the capacity when full; for example the 17th distinct row grows the array from
        // 16 to 32 slots.
        if (rowCount >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[rowCount] = linearRow;
        rowCount++;
    }

    /** Remove a row from the list */
    public void removeClientRow(LinearRow linearRow) {
        // Removes the first match and shifts the later rows left, keeping their order; a row that
        // is not listed leaves the list unchanged.
        for (int i = 0, count = rowCount; i < count; i++) {
            if (rows[i] == linearRow) {
                for (int j = i; j < count - 1; j++) {
                    rows[j] = rows[j + 1];
                }
                rowCount--;
                break;
            }
        }
    }

    public void reset() {
        type = VariableType.UNKNOWN;
        usageCount = 0;
        id = -1;
        definitionId = -1;
        computedValue = 0;
        isFinalValue = false;
        // Nulls only the used slots and keeps the array at its current capacity.
        for (int i = 0, count = rowCount; i < count; i++) {
            rows[i] = null;
        }
        rowCount = 0;
        tempRowCount = 0;
        inGoal = false;
        Arrays.fill(tempValues, 0);
    }

    @Override
    public int compareTo(Object o) {
        return id - ((SolverVariable) o).id;
    }

    /**
     * Stores the value, then asks each referencing row to remove this variable, and empties the
     * row list.
     */
    public void setFinalValue(LinearSystem system, float value) {
        computedValue = value;
        isFinalValue = true;
        int count = rowCount;
        definitionId = -1;
        for (int i = 0; i < count; i++) {
            rows[i].removeVariable(system, this, false);
        }
        rowCount = 0;
    }

    /**
     * Each referencing row merges in the given row, and then the row list is emptied.
     */
    public void updateReferencesFromRow(LinearSystem system, LinearRow row) {
        int count = rowCount;
        for (int i = 0; i < count; i++) {
            rows[i].mergeRow(system, row, false);
        }
        rowCount = 0;
    }

    @Override
    public String toString() {
        // Prints just the id; for example id 5 gives "5", and an unassigned variable gives "-1".
        return "" + id;
    }
}
