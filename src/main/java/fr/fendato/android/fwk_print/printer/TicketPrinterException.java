/*
 * Checked exception that carries only a message string, with no cause.
 */
package fr.fendato.android.fwk_print.printer;

public class TicketPrinterException extends Exception {

    public TicketPrinterException(String errorMessage) {
        super(errorMessage);
    }

}
