package unnamed;

/**
 * Three form modes, in ordinal order: add, edit and consult.
 */
public enum FormMode {
    ADD,
    EDIT,
    CONSULT
}
