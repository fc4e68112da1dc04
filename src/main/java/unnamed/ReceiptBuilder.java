/*
 * Writes receipt commands either to an ePOS2 Printer or, in text mode, into a StringBuilder. The
 * constructor used decides the mode: 0 for the printer and 1 for text. In printer mode each
 * override calls the ReceiptWriter hook where one exists and then adds a command to the printer's
 * buffer; in text mode only appendText writes anything, and getPrinter returns the text as bytes.
 * Override names do not always match the printer call they make, so go by the calls. Checked
 * printer errors are rethrown unchecked where the base method does not declare them.
 */
package unnamed;

import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;

public final class ReceiptBuilder extends ReceiptWriter {
    /**
     * Holds the Printer or the StringBuilder that matches mode; every cast below relies on that
     * pairing.
     */
    public final Object output;
    public final int mode;

    public ReceiptBuilder(PrinterModel printerModel, Printer printer) {
        super(printerModel);
        this.mode = 0;
        // Empties the printer's command buffer so this receipt starts clean.
        printer.clearCommandBuffer();
        this.output = printer;
    }

    public ReceiptBuilder(PrinterModel printerModel) {
        super(printerModel);
        this.mode = 1;
        this.output = new StringBuilder();
    }

    private final void skipFeedUnit(int i) {
    }

    private final void skipCut() {
    }

    private final void skipText(String str, FontSize fontSize, int i) {
    }

    private final void skipAlign(Alignment alignment) {
    }

    private final void skipLineSpace(int i) {
    }

    private final void skipFeedLine() {
    }

    private final void skipTextStyle(int i) {
    }

    private final void skipBarcode(String str, BarcodeFormat barcodeFormat) {
    }

    private final void skipPulse() {
    }

    private final void skipSmooth() {
    }

    @Override
    public final void printBarcode(String str, BarcodeFormat barcodeFormat) throws Epos2Exception {
        switch (this.mode) {
            case 0:
                // After the base hook, EAN8 data goes to the printer unchanged with type code 4,
                // while any other format gets a "{B" prefix and type code 10; e.g. "12345" becomes
                // "{B12345". Text mode drops barcodes.
                super.appendBarcode(str, barcodeFormat);
                ((Printer) this.output).addBarcode(barcodeFormat == BarcodeFormat.EAN8 ? str : "{B".concat(str), barcodeFormat == BarcodeFormat.EAN8 ? 4 : 10, -1, -1, 2, -1);
                return;
            default:
                return;
        }
    }

    @Override
    public final void beginAlign(Alignment alignment) {
        switch (this.mode) {
            case 0:
                Printer printer = (Printer) this.output;
                super.beginAlign(alignment);
                // Starts at 1 for CENTER; RIGHT maps to 2, and any other alignment maps to 0.
                int i = 1;
                switch (alignment) {
                    case CENTER:
                        break;
                    case RIGHT:
                        i = 2;
                        break;
                    default:
                        i = 0;
                        break;
                }
                // An Epos2Exception from addTextAlign is caught and ignored here, whereas the
                // other overrides rethrow it.
                try {
                    printer.addTextAlign(i);
                    break;
                } catch (Epos2Exception unused) {
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void clear() {
        // The printer's error goes up unchecked, as the compiled code let it (ReceiptWriter does not declare it here).
        try {
        // Printer mode adds a cut command; text mode does nothing.
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addCut(1);
                break;
            default:
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    @Override
    public final void cutPaper() throws Epos2Exception {
        // Printer mode issues addTextSmooth rather than a cut, and its checked exception
        // propagates because this override declares it.
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addTextSmooth(1);
                break;
            default:
                break;
        }
    }

    @Override
    public final void endDocument() {
        try {
        // Printer mode adds addPulse(-2, -2) to the buffer.
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addPulse(-2, -2);
                break;
            default:
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    @Override
    public final void appendText(String str, FontSize fontSize, int i) {
        try {
        switch (this.mode) {
            case 0:
                Printer printer = (Printer) this.output;
                super.appendText(str, fontSize, i);
                // Font starts at 1 for B; C maps to 2, D maps to 3, and any other size maps to 0.
                // The argument i sets width and height alike; e.g. 2 gives addTextSize(2, 2).
                int font = 1;
                switch (fontSize) {
                    case B:
                        break;
                    case C:
                        font = 2;
                        break;
                    case D:
                        font = 3;
                        break;
                    default:
                        font = 0;
                        break;
                }
                printer.addTextFont(font);
                printer.addTextSize(i, i);
                printer.addText(str);
                break;
            default:
                ((StringBuilder) this.output).append(str);
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    @Override
    public final void flush() throws Epos2Exception {
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addFeedLine(2);
                break;
            default:
                break;
        }
    }

    @Override
    public final int getLineWidth() {
        switch (this.mode) {
            case 0:
                return this.settings.getWidth();
            default:
                return this.settings.getWidth();
        }
    }

    @Override
    public final Object getPrinter() {
        switch (this.mode) {
            case 0:
                return (Printer) this.output;
            default:
                // Text mode returns the text as bytes in the platform default charset, building a
                // fresh array on each call.
                return ((StringBuilder) this.output).toString().getBytes();
        }
    }

    /**
     * Printer mode passes i to addFeedUnit rather than setting an alignment.
     */
    @Override
    public final void setAlignment(int i) {
        try {
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addFeedUnit(i);
                break;
            default:
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    @Override
    public final void setBold(int i) {
        try {
        switch (this.mode) {
            case 0:
                super.setBold(i);
                ((Printer) this.output).addTextStyle(0, 0, i, -1);
                break;
            default:
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    /**
     * Printer mode uses i as a line spacing through addLineSpace, not as a font style.
     */
    @Override
    public final void setFontStyle(int i) {
        try {
        switch (this.mode) {
            case 0:
                ((Printer) this.output).addLineSpace(i);
                break;
            default:
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }

    @Override
    public void appendBitmap(Bitmap bitmap, int i, int i2) {
        try {
        switch (this.mode) {
            case 0:
                // Both modes run the base hook, but only printer mode also adds the image, at x 0
                // and y 0 with width i and height i2.
                super.appendBitmap(bitmap, i, i2);
                ((Printer) this.output).addImage(bitmap, 0, 0, i, i2, -2, -2, -2, -2.0d, -2);
                break;
            default:
                super.appendBitmap(bitmap, i, i2);
                break;
        }
        } catch (Epos2Exception e) {
            throw lombok.Lombok.sneakyThrow(e);
        }
    }
}
