package unnamed;

/**
 * State of a mail in the mail history (EMHSTATE holds the name): sent, failed, or set aside by the
 * user; the designation is the label shown for it.
 */
public enum SendState {
    SENT("Envoyé"),
    ERROR("Erreur"),
    IGNORE("Ignoré");

    public final String designation;

    SendState(String designation) {
        this.designation = designation;
    }
}
