/*
 * Lists eight zip operation kinds, with NONE first at ordinal 0.
 */
package unnamed;

public enum ZipOperation {
    NONE,
    ADD_ENTRY,
    REMOVE_ENTRY,
    CALCULATE_CRC,
    EXTRACT_ENTRY,
    MERGE_ZIP_FILES,
    SET_COMMENT,
    RENAME_FILE
}
