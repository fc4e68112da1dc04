/*
 * Four editing states: browse, edit, insert and delete.
 */
package unnamed;

public enum EditMode {
    BROWSE,
    EDIT,
    INSERT,
    DELETE
}
