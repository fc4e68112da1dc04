/*
 * Sort states of an item, from not sortable through ascending and descending.
 */
package unnamed;

public enum SortState {
    NOT_SORTABLE,
    SORTABLE,
    SORTED_ASC,
    SORTED_DESC,
}
