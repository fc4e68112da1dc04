/*
 * Three input-method actions with ordinals 0 to 2: NEXT, DONE, SEND.
 */
package unnamed;

public enum ImeAction {
    NEXT,
    DONE,
    SEND
}
