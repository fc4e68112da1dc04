package unnamed;

/**
 * Row kinds of the commercial order statistics list; the ordinal is written into the query's
 * ROW_TYPE column and read back by the row adapter.
 */
public enum RowType {
    Group,
    Commercial_OP,
    Commercial_OP_Line
}
