package unnamed;

/**
 * Gives the printable text of a ticket log entry with its signature (ActionDispatcher's role).
 */
public interface LogSignatureProvider {
    String printTicketLog(int logPrintId, int printerKind);
}
