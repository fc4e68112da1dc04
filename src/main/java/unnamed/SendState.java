package unnamed;

/**
 * State of a mail in the mail history (EMHSTATE holds the name): sent, failed, or set aside by the
 * user.
 */
public enum SendState {
    SENT,
    ERROR,
    IGNORE
}
