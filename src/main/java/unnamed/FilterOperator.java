package unnamed;

/**
 * Operator of a search-filter criterion (FILCRIOPERATOR): the label stored and shown in the
 * operator spinner, and the SQL operator the criterion is written with. The newer filters add
 * LESS, GREATER and IN (a comma-separated list of codes) to the framework's DM_Filters operators.
 */
public enum FilterOperator {
    EQUALS("=", "="),
    NOTEQUALS("!=", "!="),
    LIKE("%", "LIKE"),
    LESS("<", "<"),
    GREATER(">", ">"),
    IN("IN", "IN");

    public static final FilterOperator[] values = values();
    public static final String[] labels = labels();

    public final String label;
    public final String sql;

    FilterOperator(String label, String sql) {
        this.label = label;
        this.sql = sql;
    }

    /** The operator stored under the label; EQUALS for an unknown one. */
    public static FilterOperator from(String label) {
        for (FilterOperator operator : values) {
            if (operator.label.equals(label)) return operator;
        }
        return EQUALS;
    }

    private static String[] labels() {
        String[] labels = new String[values.length];
        for (int i = values.length; --i >= 0; ) {
            labels[i] = values[i].label;
        }
        return labels;
    }
}
