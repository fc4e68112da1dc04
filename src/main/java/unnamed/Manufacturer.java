package unnamed;

/**
 * Represents a printer manufacturer.
 */
public enum Manufacturer {

    EPSON("Epson", EpsonPrinterTicket.class),

    BROTHER("Brother", BrotherPrinterTicket.class),

    ZEBRA("Zebra", ZebraPrinterTicket.class);

    private final String name;
    private final Class<? extends TicketPrinterBase> ticketPrinter;

    Manufacturer(final String theName, final Class<? extends TicketPrinterBase> theTicketPrinter) {
        this.name = theName;
        this.ticketPrinter = theTicketPrinter;
    }

    public String getName() {
        return name;
    }

    public Class<? extends TicketPrinterBase> getTicketPrinter() {
        return ticketPrinter;
    }

    /**
     * Returns the display name, such as "Epson", not the constant name, so valueOf(toString())
     * throws.
     */
    @Override
    public String toString() {
        return getName();
    }
}
