package unnamed;

/**
 * Whether the order delivery dialog only shows the order or lets it be changed.
 */
public enum OrderDialogMode {
    CONSULT,
    UPDATE
}
