/*
 * Two sort directions; ASC has ordinal 0 and DESC has ordinal 1.
 */
package unnamed;

public enum SortOrder2 {
    ASC,
    DESC,
}
