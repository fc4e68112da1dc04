package unnamed;

/**
 * Formatter of a count column (the order line's label count, ODLNBLABEL): an empty value shows the
 * given default count.
 */
public final class OrdinalValueSupplier extends BaseFormatter {
    public final int defaultValue;

    public OrdinalValueSupplier(int defaultValue) {
        super(0);
        this.defaultValue = defaultValue;
    }

    @Override
    public String format(String value, CursorRecord record) {
        return value == null || value.isEmpty() ? String.valueOf(this.defaultValue) : value;
    }
}
