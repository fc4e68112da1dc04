package unnamed;

/**
 * What happens when an order goes over the customer's outstanding limit
 * (ExposureOvertakingRule): allowed, allowed with a warning, or refused.
 */
public enum ResultType {
    PERMIT(0),
    WARN(1),
    FORBID(2);

    public final int value;

    ResultType(int value) {
        this.value = value;
    }

    /**
     * An unknown value gives PERMIT, as a non-numeric setting does.
     */
    public static ResultType fromValue(int value) {
        for (ResultType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PERMIT;
    }
}
