/*
 * Decides overridability only for pairs of property declarations, in both directions, based on
 * their names and on which of them are fields.
 */
package unnamed;

public final class OverridabilityChecker2 implements OverridabilityCondition {

    @Override
    public final OverridabilityContract getDirection() {
        return OverridabilityContract.BOTH;
    }

    /**
     * Different names give UNKNOWN, two fields give OVERRIDABLE and exactly one field gives
     * INCOMPATIBLE. Two non-field properties, and any pair that is not two properties, give
     * UNKNOWN. A null descriptor fails with NullPointerException.
     */
    @Override
    public final OverridabilityResult getOverridability(ContainingDeclaration superDescriptor,
            ContainingDeclaration subDescriptor, TypeDescriptor subClass) {
        superDescriptor.getClass();
        subDescriptor.getClass();
        if (subDescriptor instanceof PropertyDescriptor && superDescriptor instanceof PropertyDescriptor) {
            if (!StringUtils2.areEqual(((PropertyDescriptor) subDescriptor).getName(),
                    ((PropertyDescriptor) superDescriptor).getName())) {
                return OverridabilityResult.UNKNOWN;
            }
            if (CommonUtils.isField((PropertyDescriptor) subDescriptor)
                    && CommonUtils.isField((PropertyDescriptor) superDescriptor)) {
                return OverridabilityResult.OVERRIDABLE;
            }
            if (CommonUtils.isField((PropertyDescriptor) subDescriptor)
                    || CommonUtils.isField((PropertyDescriptor) superDescriptor)) {
                return OverridabilityResult.INCOMPATIBLE;
            }
        }
        return OverridabilityResult.UNKNOWN;
    }
}
