package unnamed;

import java.text.DateFormatSymbols;

/**
 * Formatter of the integer-coded columns; kind picks the column: 0 a mail's state (EMHSTATE, the
 * state's name shown as its label), 1 a month number (MONTH_GROUP, "0" when not grouped by month)
 * shown as the month's name, 2 a counted number (SVPNBCOUNTING) typed as a whole number.
 */
public final class IntFormatter extends BaseFormatter {
    public final int kind;
    public final MailStore store;

    public IntFormatter(MailStore store) {
        super(0);
        this.kind = 0;
        this.store = store;
    }

    public IntFormatter(int kind) {
        super(0);
        this.kind = kind;
        this.store = null;
    }

    @Override
    public final String format(String value, CursorRecord record) {
        String text = value == null ? "" : value.trim();
        switch (this.kind) {
            case 0:
                for (SendState state : SendState.values()) {
                    if (state.toString().equals(text)) {
                        return state.designation;
                    }
                }
                return text;
            case 1:
                try {
                    int month = Integer.parseInt(text);
                    return month >= 1 && month <= 12 ? new DateFormatSymbols().getMonths()[month - 1] : "";
                } catch (NumberFormatException e) {
                    return text;
                }
            default:
                return text;
        }
    }

    @Override
    public final String convert(String value) {
        // An empty count is 0.
        if (this.kind == 2 && (value == null || value.trim().isEmpty())) {
            return "0";
        }
        return value;
    }

    @Override
    public final boolean validate(String value) {
        if (this.kind != 2 || value == null || value.trim().isEmpty()) {
            return true;
        }
        try {
            Integer.parseInt(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
