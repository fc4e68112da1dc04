/*
 * Grouping criteria for total-quantity discounts, each paired with an integer code; fromValue maps
 * a code back to its constant.
 */
package unnamed;

public enum GroupingCriteria {
    /**
     * Codes run from 0 through 25 in declaration order and match each constant's ordinal, but
     * fromValue compares only the explicit code, so reordering or inserting constants does not
     * change which constant an existing code maps to.
     */
    Const_TotalQtyDiscountGroupingCriteriaNone(0),
    Const_TotalQtyDiscountGroupingCriteriaArtUpperFamily(1),
    Const_TotalQtyDiscountGroupingCriteriaArtFamily(2),
    Const_TotalQtyDiscountGroupingCriteriaArtUnderFamily(3),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria1(4),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria2(5),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria3(6),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria4(7),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria5(8),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria6(9),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria7(10),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria8(11),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria9(12),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria10(13),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria11(14),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria12(15),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria13(16),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria14(17),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria15(18),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria16(19),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria17(20),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria18(21),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria19(22),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria20(23),
    Const_TotalQtyDiscountGroupingCriteriaArtCriteria21(24),
    Const_TotalQtyDiscountGroupingCriteriaArtCostGroup(25);
    
    /**
     * The code is distinct for every constant, so fromValue can find at most one match.
     */
    public final int value;

    private GroupingCriteria(int value) {
        this.value = value;
    }

    /**
     * Scans values() linearly and returns the first constant whose code equals i; any code outside
     * 0 to 25, such as 26 or -1, returns null, so callers must check for null before use.
     */
    public static GroupingCriteria fromValue(int i) {
        for (GroupingCriteria groupingCriteria : values()) {
            if (groupingCriteria.value == i) {
                return groupingCriteria;
            }
        }
        return null;
    }
}
