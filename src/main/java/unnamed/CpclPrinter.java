/*
 * Builds label-printer command text in `commands` while tracking the vertical position `currentY`
 * in dots, using the settings width and height multiplied by 8. Each text, barcode or graphic call
 * first checks for a page break. It then adds `lineSpacing` unless it is at the top of a page,
 * emits a command at `currentY` and moves `currentY` down by the element's height. Most calls are
 * also forwarded to the base writer. getPrinter prepends the page header once, appends FORM and
 * PRINT, and returns the text as windows-1252 bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.UnsupportedEncodingException;

public final class CpclPrinter extends ReceiptWriter {
    /**
     * Gap in dots inserted before each element that is not at the top of a page; setFontStyle can
     * enlarge it.
     */
    public int lineSpacing = 10;
    /**
     * Set by getPrinter so the header and closing FORM/PRINT lines are added only once.
     */
    public boolean formWritten = false;
    /**
     * Vertical offset in dots of the next element; it is reset to 0 whenever a new fixed-height
     * page is started.
     */
    public int currentY;
    public final StringBuilder commands = new StringBuilder();

    public CpclPrinter(PrinterModel settings) {
        super(settings);
        this.commands.append("PAGE-WIDTH ").append(settings.getWidth() * 8).append("\r\n");
        // A positive feed value is used for both SETFF arguments; otherwise the fixed pair 1000 10
        // is written.
        if (settings.getFeed() > 0) {
            this.commands.append("SETFF ").append(settings.getFeed()).append(' ').append(settings.getFeed()).append("\r\n");
        } else {
            this.commands.append("SETFF 1000 10").append("\r\n");
        }
    }

    @Override
    public final void appendText(String text, FontSize fontSize, int size) {
        // Row height and font default to 48 and 7; sizeIndex is size minus one. Example: EXPENDED
        // with size 2 gives sizeIndex 1 and a row height of 94; sizes past the table clamp to 450,
        // and sizes below 1 give 47.
        int rowHeight = 48;
        int font = 7;
        int sizeIndex = size - 1;
        switch (fontSize) {
            case COMPRESSED:
                // COMPRESSED keeps font 7 and uses a 24-dot row only for sizeIndex 0 or less,
                // otherwise 48.
                if (sizeIndex <= 0) {
                    rowHeight = 24;
                }
                break;
            case UNDERLINE:
                font = 1;
                break;
            case DOUBLE:
                font = 2;
                rowHeight = sizeIndex <= 0 ? 12 : 24;
                break;
            case EXPENDED:
                font = 4;
                int expandedHeights[] = new int[]{47, 94, 45, 90, 180, 270, 360, 450};
                if (sizeIndex >= 0 && sizeIndex <= 7) {
                    rowHeight = expandedHeights[sizeIndex];
                    break;
                } else if (sizeIndex < 0) {
                    rowHeight = 47;
                    break;
                } else {
                    rowHeight = 450;
                    break;
                }
            case UNDERLINE_CENTERED:
                font = 5;
                int centeredHeights[] = new int[]{24, 48, 46, 92};
                if (sizeIndex >= 0 && sizeIndex <= 3) {
                    rowHeight = centeredHeights[sizeIndex];
                    break;
                } else if (sizeIndex < 0) {
                    // A negative sizeIndex gives a 1-dot row here, while indexes above 3 clamp to
                    // 92.
                    rowHeight = 1;
                    break;
                } else {
                    rowHeight = 92;
                    break;
                }
            default:
                font = 0;
                rowHeight = 9;
                break;
        }
        // The character width decides the wrap length. Example: settings width 48 gives 384 dots,
        // so COMPRESSED fits 30 characters, DOUBLE 19 (384 / 20 = 19.2, floored) and every other
        // style 48.
        float charWidth;
        switch (fontSize) {
            case COMPRESSED:
                charWidth = 12.8f;
                break;
            case DOUBLE:
                charWidth = 20.0f;
                break;
            default:
                charWidth = 8.0f;
                break;
        }
        int charsPerRow = (int) Math.floor(this.settings.getWidth() * 8 / charWidth);
        // Lines are wrapped separately; an empty line emits nothing, because its while loop never
        // runs.
        for (String line : text.split("\n")) {
            int length = line.length();
            int start = 0;
            while (start < length) {
                int chunk = Math.min(length - start, charsPerRow);
                // The page-break check runs before the spacing is added, so a row that opens a new
                // page starts at y = 0 with no gap.
                checkPageBreak(rowHeight);
                int y = this.currentY;
                if (y > 0) {
                    this.currentY = y + this.lineSpacing;
                }
                StringBuilder sb = this.commands;
                sb.append("TEXT");
                sb.append(' ');
                sb.append(font);
                sb.append(' ');
                // The TEXT size field is sizeIndex, one less than the size argument.
                sb.append(sizeIndex);
                sb.append(' ');
                sb.append(0);
                sb.append(' ');
                sb.append(this.currentY);
                sb.append(' ');
                ColumnRegistry.appendSubstring(start, start + chunk, line, "\r\n", sb);
                super.appendText(new StringBuilder().append(line.substring(start, start + chunk)).append("\n").toString(), fontSize, sizeIndex);
                this.currentY += rowHeight;
                // Example: a 70-character line with 30 characters per row gives chunks of 30, 30
                // and 10, so three TEXT commands are written.
                start += charsPerRow;
            }
        }
    }

    @Override
    public final void setFontStyle(int style) {
        // Integer division means styles below 7 add nothing; style 14 adds 2 dots to every later
        // gap.
        this.lineSpacing += style / 7;
    }

    @Override
    public final void appendBitmap(Bitmap bitmap, int i, int i2) {
        super.appendBitmap(bitmap, i, i2);
        int targetWidth;
        // Example: a width of 99 becomes 98 so the width is even; 100, or any width of 120 or
        // more, targets 120.
        if (bitmap.getWidth() < 120 && bitmap.getWidth() % 2 != 0) {
            targetWidth = bitmap.getWidth() - 1;
        } else {
            targetWidth = 120;
        }
        Bitmap scaledBmp = CommonUtils2.scaleBitmap(bitmap, -1, targetWidth);
        int width = scaledBmp.getWidth();
        int height = scaledBmp.getHeight();
        StringBuilder sb = new StringBuilder();
        for (int y = 0; y < scaledBmp.getHeight(); y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < scaledBmp.getWidth(); x++) {
                int color = scaledBmp.getPixel(x, y);
                int rR = Color.red(color);
                int rG = Color.green(color);
                int rB = Color.blue(color);
                // Weighted grey level; a pixel prints as "F" only when it is dark (128 or less)
                // and its color value is not Color.TRANSPARENT.
                int g = (int) (rB * 0.114 + (rG * 0.587 + rR * 0.2989));
                if (g <= 128 && color != Color.TRANSPARENT) {
                    row.append("F");
                } else {
                    row.append("0");
                }
            }
            // each pixel row is sent three times
            sb.append(row);
            sb.append(row);
            sb.append(row);
        }
        // Half the pixel count, matching two hex characters per byte of row data; the height is
        // tripled because each row was written three times.
        int graphicWidth = width / 2;
        int graphicHeight = 3 * height;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("EXPANDED-GRAPHICS ");
        sb2.append(graphicWidth);
        sb2.append(" ");
        sb2.append(graphicHeight);
        sb2.append(" 0 ");
        sb2.append(this.currentY);
        sb2.append("\n");
        sb2.append(sb);
        sb2.append("\r\n");
        this.commands.append(sb2.toString());
        this.currentY += graphicHeight;
    }

    @Override
    public final void printBarcode(String code, BarcodeFormat barcodeFormat) {
        super.appendBarcode(code, barcodeFormat);
        // Barcodes use a fixed 50-dot height for both the page-break check and the advance.
        checkPageBreak(50);
        int y = this.currentY;
        if (y > 0) {
            this.currentY = y + this.lineSpacing;
        }
        StringBuilder sb = this.commands;
        sb.append("BARCODE ");
        // Only EAN8 is mapped by name; every other format is written as 128.
        if (barcodeFormat == BarcodeFormat.EAN8) {
            sb.append("EAN8");
        } else {
            sb.append("128");
        }
        sb.append(' ');
        sb.append(1);
        sb.append(' ');
        sb.append(1);
        sb.append(' ');
        sb.append(50);
        sb.append(' ');
        sb.append(0);
        sb.append(' ');
        sb.append(this.currentY);
        sb.append(' ');
        sb.append(code);
        sb.append("\r\n");
        this.currentY += 50;
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void flush() {
        // The final feed is twice the spacing, 20 dots with the default spacing of 10.
        int feed = 2 * this.lineSpacing;
        checkPageBreak(feed);
        int y = this.currentY;
        if (y > 0) {
            this.currentY = y + this.lineSpacing;
        }
        this.commands.append("POSTFEED ").append(feed).append("\r\n");
        this.currentY += feed;
    }

    @Override
    public final int getLineWidth() {
        // Uses the COMPRESSED character width; a settings width of 48 gives 30.
        return (int) Math.floor(this.settings.getWidth() * 8 / 12.8f);
    }

    @Override
    public final void setBold(int bold) {
        super.setBold(bold);
        this.commands.append("SETBOLD ").append(bold).append("\r\n");
    }

    @Override
    public final void setAlignment(int alignment) {
    }

    @Override
    public final void clear() {
        // CUT also advances the position by one line spacing.
        this.commands.append("CUT\r\n");
        this.currentY += this.lineSpacing;
    }

    @Override
    public final Object getPrinter() throws UnsupportedEncodingException {
        if (!this.formWritten) {
            // A height of 0 means a continuous page, so the header uses the accumulated currentY;
            // otherwise it uses the fixed height times 8.
            this.commands.insert(0, "! 0 200 200 " + (this.settings.getHeight() == 0 ? this.currentY : this.settings.getHeight() * 8) + " 1\r\n");
            this.commands.append("FORM\r\nPRINT\r\n");
            this.formWritten = true;
        }
        return this.commands.toString().getBytes("windows-1252");
    }

    @Override
    public final void reset() {
        // Only fixed-height pages are closed and a new page header opened; with height 0 this does
        // nothing.
        int height = this.settings.getHeight() * 8;
        if (height > 0) {
            StringBuilder sb = this.commands;
            sb.append("FORM\r\nPRINT\r\n! 0 200 200 ");
            sb.append(height);
            sb.append(" ");
            sb.append(1);
            sb.append("\r\n");
            this.currentY = 0;
        }
    }

    @Override
    public final void cutPaper() {
    }

    public final void checkPageBreak(int rowHeight) {
        int height = this.settings.getHeight() * 8;
        // Example: height 100 gives 800 dots; at currentY 760 with spacing 10 and a 48-dot row,
        // 818 >= 800, so the page is printed and a new one starts at 0.
        if (height > 0 && (this.currentY + this.lineSpacing) + rowHeight >= height) {
            StringBuilder sb = this.commands;
            sb.append("FORM\r\nPRINT\r\n! 0 200 200 ");
            sb.append(height);
            sb.append(" 1\r\n");
            this.currentY = 0;
        }
    }

    @Override
    public final void beginAlign(Alignment alignment) {
        super.beginAlign(alignment);
        // The alignment constant's enum name is written as a command line of its own.
        this.commands.append(alignment.name()).append("\r\n");
    }
}
