package unnamed;

/**
 * The discount a tariff line gives (BaseController.computeLinePrice fills it): its type, as the
 * tariff_discount_type_* integers, and its value.
 */
public final class DiscountResult {
    public int type;
    public double value;
}
