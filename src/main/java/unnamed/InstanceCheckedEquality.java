/*
 * Equality also requires the other object to be an InstanceCheckedEquality, in addition to
 * ValueObject's own equals.
 */
package unnamed;

public final class InstanceCheckedEquality extends ValueObject {
    @Override
    public final boolean equals(Object object) {
        if ((object instanceof InstanceCheckedEquality) && super.equals(object)) {
            return true;
        }
        return false;
    }
}
