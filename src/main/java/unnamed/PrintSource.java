package unnamed;

/**
 * How a document went out, as LogPrintManager.trace records it in LOGPRINT (LPRTYPEREPORT): a
 * printed ticket/invoice, or a document sent by mail.
 */
public enum PrintSource {
    TICKET,
    MAIL
}
