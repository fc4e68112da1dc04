package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Builds one job for a printer in line print mode (LanguagePrinter's LINE_PRINT): the text goes out
 * as it is, line after line, with no page or form commands (CpclPrinter's are for CPCL); a barcode
 * is printed as its text. The HTML preview is kept by ReceiptWriter.
 */
public final class LinePrinter extends ReceiptWriter {
    public final StringBuilder commands = new StringBuilder();

    public LinePrinter(PrinterModel settings) {
        super(settings);
    }

    @Override
    public final void appendText(String text, FontSize fontSize, int size) {
        super.appendText(text, fontSize, size);
        this.commands.append(text.replace("\r\n", "\n").replace("\n", "\r\n"));
    }

    @Override
    public final void printBarcode(String data, BarcodeFormat format) {
        super.appendBarcode(data, format);
        this.commands.append(data).append("\r\n");
    }

    @Override
    public final void setAlignment(int alignment) {
    }

    @Override
    public final void setFontStyle(int style) {
    }

    @Override
    public final void cutPaper() {
    }

    @Override
    public final void endDocument() {
    }

    /** Feeds the paper out past the tear bar, as CpclPrinter's post-feed. */
    @Override
    public final void flush() {
        this.commands.append("\r\n\r\n");
    }

    /** Same character width as CpclPrinter on the same printer settings. */
    @Override
    public final int getLineWidth() {
        return (int) Math.floor(this.settings.getWidth() * 8 / 12.8f);
    }

    /** Text is sent as single-byte windows-1252, as for CPCL. */
    @Override
    public final Object getPrinter() throws UnsupportedEncodingException {
        return this.commands.toString().getBytes("windows-1252");
    }

    /** The end of a ticket (a cut on the other writers): line print mode has no cut command. */
    @Override
    public final void clear() {
    }
}
