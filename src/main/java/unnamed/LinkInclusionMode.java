package unnamed;

/**
 * An enum that contains applied linking modes in some file
 *
 */

public enum LinkInclusionMode {
    /**
     * Only the link itself.
     */
    INCLUDE_LINK_ONLY,

    /**
     * Only the file the link points to.
     */
    INCLUDE_LINKED_FILE_ONLY,

    INCLUDE_LINK_AND_LINKED_FILE
}
