/*
 * Final-reference holder for a list of rollout assignments; equality, hash and text all derive
 * from that list alone.
 */
package unnamed;

import java.util.List;

public final class RolloutsState extends RolloutsStateBase {
    public final List rolloutAssignments;

    public RolloutsState(List list) {
        this.rolloutAssignments = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof RolloutsStateBase) {
            return rolloutAssignments.equals(((RolloutsState) (RolloutsStateBase) obj).rolloutAssignments);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 gives the hash; a null list makes hashCode, and equals called on this
        // object, throw NullPointerException.
        return rolloutAssignments.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + rolloutAssignments + "}";
    }
}
