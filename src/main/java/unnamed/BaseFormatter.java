package unnamed;

/**
 * Hooks of a column's formatter (ColumnDef.formatter): the text shown for a row's value, the value
 * stored for a text entered, whether a new value is accepted, and what follows a change. Each
 * default leaves the value as it is.
 */
public abstract class BaseFormatter {

    public String format(String value, CursorRecord record) {
        return value;
    }

    public String convert(String value) {
        return value;
    }

    public boolean validate(String value) {
        return true;
    }

    public void refresh() {
    }
}
