package unnamed;

/**
 * The HTML preview of a receipt, as ReceiptWriter builds it alongside the printer commands.
 */
public final class HtmlBuffer {
    public String html;
}
