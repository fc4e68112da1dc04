package unnamed;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.Locale;

/**
 * Formatter of the order's delivery date (ORDDELIVERYDATE): the date followed by its week number,
 * as the order entry screen shows it ("dd/MM/yyyy (week)").
 */
public final class DeliveryDateListener extends BaseFormatter {
    public final OrderLineEditor owner;
    public final int kind;

    public DeliveryDateListener(OrderLineEditor owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String format(String value, CursorRecord record) {
        LocalDate date = DateUtils.parseDate(value, "dd/MM/yyyy");
        if (date == null) {
            return value == null ? "" : value;
        }
        return value + " (" + date.get(WeekFields.of(Locale.getDefault()).weekOfYear()) + ")";
    }
}
