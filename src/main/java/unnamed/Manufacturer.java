/*
 * Lists printer makers, each with a display name and the TicketPrinter class used for its tickets.
 * toString returns the display name, so string conversion gives Epson rather than EPSON.
 */
package unnamed;

/**
 * Represents a printer manufacturer.
 */
public enum Manufacturer {

    EPSON("Epson", EpsonPrinterTicket.class),

    BROTHER("Brother", OtherPrinter.class),

    ZEBRA("Zebra", LanguagePrinter.class);

    private final String name;
    private final Class<? extends TicketPrinter> ticketPrinter;

    Manufacturer(final String theName, final Class<? extends TicketPrinter> theTicketPrinter) {
        this.name = theName;
        this.ticketPrinter = theTicketPrinter;
    }

    public String getName() {
        return name;
    }

    public Class<? extends TicketPrinter> getTicketPrinter() {
        return ticketPrinter;
    }

    @Override
    public String toString() {
        return getName();
    }
}
