package unnamed;

/** A code the tablet's parameters name (a customer filter, an account reference); null when none is set. */
public final class CodeSetting {
    public String code;
}
