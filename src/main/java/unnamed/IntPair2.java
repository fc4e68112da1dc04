/*
 * Immutable pair of ints with value equality; its text form is first(second).
 */
package unnamed;

public class IntPair2 {
    public final int first;
    public final int second;

    public IntPair2(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntPair2)) {
            return false;
        }
        IntPair2 intPair = (IntPair2) obj;
        if (this.first == intPair.first && this.second == intPair.second) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR makes swapped pairs collide: (1,2), (2,1) and (0,3) all hash to 3.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.first);
        sb.append('(');
        return ColumnRegistry.appendIntChar(sb, this.second, ')');
    }
}
