/*
 * Version rule that matches when the version compares below (4, 2, 6), or at or above (4, 3, 5).
 * Versions in between are rejected.
 */
package unnamed;

public final class RangeCheckRule extends VersionRule {
    @Override
    public final boolean matches(VersionNumber version) {
        var comparison = version.compareTo(4, 2, 6);
        return comparison < 0 || version.compareTo(4, 3, 5) >= 0;
    }

    public RangeCheckRule(Object value) {
        super(value);
    }
}
