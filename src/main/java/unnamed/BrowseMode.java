/*
 * The three modes a screen can open in: add, edit or browse.
 */
package unnamed;

public enum BrowseMode {
    ADD,
    EDIT,
    BROWSE
}
