/*
 * Maps an integer policy to an access mode: 1 gives EDIT, and any other value gives VIEW.
 */
package unnamed;

public enum AccessMode {
    VIEW,
    EDIT;

    public static AccessMode from (int policy) {
        switch (policy) {
            case 1: return EDIT;
            case 0:
            default:
                return VIEW;
        }
    }
}
