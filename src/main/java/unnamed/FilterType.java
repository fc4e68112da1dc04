package unnamed;

/**
 * How a searched field matches the typed text (the customer list's search modes, in this order:
 * the list builds its GLOB from the ordinal, and the mode spinners' rows follow it): the whole
 * value, its start, or any part of it.
 */
public enum FilterType {
    EQUAL,
    START,
    CONTAIN
}
