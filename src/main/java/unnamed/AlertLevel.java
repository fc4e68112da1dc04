package unnamed;

/**
 * How strongly a customer found by the duplicate check matches the one being created: RED for the
 * same phone or e-mail, YELLOW for the same name or postal code.
 */
public enum AlertLevel {
    RED,
    YELLOW
}
