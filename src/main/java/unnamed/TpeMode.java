package unnamed;

/** Whether a payment terminal (myTPE) is configured (SessionManager.configureTerminal). */
public enum TpeMode {
    None,
    MyTPE
}
