/*
 * Base for receipt output. Subclasses supply the line width and device operations such as barcode
 * printing, paper cutting and flushing, while this class lays out fixed-width text and by default
 * builds HTML markup in its buffer. The column helpers spread long text over several lines so each
 * stays within getLineWidth characters, and the append methods add font, alignment, bold, image
 * and barcode markup to buffer.html in call order. Every layout helper calls getLineWidth, so a
 * subclass must return a usable width before any of them run.
 */
package unnamed;

import kotlin.text.StringsKt;

import android.graphics.Bitmap;
import android.util.Base64;

import com.epson.epos2.Epos2Exception;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class ReceiptWriter {
  public final PrinterModel settings;
  /**
   * Accumulated markup; each append method adds to its html string, so output order follows call
   * order.
   */
  public final HtmlBuffer buffer = new HtmlBuffer();

  public ReceiptWriter(PrinterModel settings) {
    buffer.html = "";
    this.settings = settings;
  }

  public void reset() {
  }

  public final void printSeparator(char pattern) {
    char[] line = new char[getLineWidth()];
    Arrays.fill(line, pattern);
    // Fills a whole line with the pattern character and adds a newline; a zero width gives an
    // empty line, and a negative one throws.
    println(new String(line) + "\n");
  }

  public final void println(String text) {
    // Plain lines use font size 1.
    this.printLine(text, 1);
  }

  public final void printLine(String text, int fontSize) {
    this.appendText(text, FontSize.A, fontSize);
  }

  public abstract void flush() throws Epos2Exception;

  public abstract void printBarcode(String data, BarcodeFormat format) throws Epos2Exception;

  public abstract void setAlignment(int alignment);

  public abstract void setFontStyle(int style);

  public abstract void cutPaper() throws Epos2Exception;

  public final String centerText(String text, char pad) {
    String padding = String.valueOf(pad);
    int width = this.getLineWidth();
    if (text != null && width > 0) {
      if (padding == null || padding.length() == 0) {
        padding = " ";
      }
      // Example: width 10 and text "abc" give a gap of 7, so the text is left-padded to length 3 +
      // 3 = 6, then right-padded to 10: three pad characters, abc, four pad characters.
      int length = text.length();
      int gap = width - length;
      // Text as wide as the line or wider comes back unchanged.
      if (gap <= 0) {
        return text;
      }
      // Pad half of the gap in front, then fill the rest up to the line width.
      return StringUtils.rightPad(width, StringUtils.leftPad(gap / 2 + length, text, padding), padding);
    }
    return text;
  }

  public final String alignLeftRight(String left, String right) {
    // Room left for the left text once the right text sits at the end of the line.
    int overflow = getLineWidth() - right.length();
    if (left.length() > overflow) {
      // Left text that is too long is cut at that point, and its remainder goes on the next line.
      // Example: width 20 and right "9.99" leave 16, so a 20-character left text keeps 16
      // characters, then "9.99", then 4 characters on a new line.
      return left.substring(0, overflow) + right + "\n" + left.substring(overflow);
    } else {
      StringBuilder sb = ColumnRegistry.newBuilder(left);
      // The right text is padded on the left to fill the rest of the line, so it ends exactly at
      // the line width.
      String padded = StringsKt.padStart(right, getLineWidth() - left.length(), ' ');
      return sb.append(padded).toString();
    }
  }

  public void appendText(String text, FontSize size, int fontSize) {
    // Spaces become &nbsp; so the markup keeps the runs of spaces that align columns; only the int
    // size reaches the markup.
    this.buffer.html += "<font size='" + fontSize + "'>" + text.replaceAll(" ", "&nbsp;") + "</font>";
  }

  public final String wrapColumns(String text1, String text2, String text3, int col1Width, int col3Width) {
    StringBuilder result = new StringBuilder();
    // The middle column gets whatever width the outer two leave.
    int col2Width = getLineWidth() - col3Width - col1Width;

    while (true) {
      String trimmed2 = text2.trim();
      int breakIndex;
      // Break the middle column at its last space, or hyphenate when the word has none.
      if (trimmed2.length() > col2Width) {
        int lastIndex = col2Width - 1;
        // If either character at the boundary is a space, the text is cut at exactly col2Width.
        if (trimmed2.charAt(lastIndex) != ' ' && trimmed2.charAt(col2Width) != ' ') {
          String head = StringsKt.take(trimmed2, col2Width);
          if (head.lastIndexOf(32) != -1) {
            // Breaks just after the last space within the first col2Width characters.
            breakIndex = head.lastIndexOf(32) + 1;
          } else {
            // With no space, a hyphen is inserted so that col2Width - 1 characters plus "-" fill
            // the column. Example: width 5 and "abcdefgh" give "abcd-", then "efgh".
            trimmed2 = StringsKt.take(trimmed2, lastIndex) + "-" + StringsKt.drop(trimmed2, lastIndex);
            breakIndex = col2Width;
          }
        } else {
          breakIndex = col2Width;
        }
      } else {
        breakIndex = col2Width;
      }

      String part1 = StringsKt.take(text1.trim(), col1Width);
      String part2 = StringsKt.take(trimmed2, breakIndex);
      String part3 = StringsKt.take(text3.trim(), col3Width);
      // Each pass emits one line, and the loop stops once all three columns are used up.
      if (part1.isEmpty() && part2.isEmpty() && part3.isEmpty()) {
        return result.toString();
      }

      // The first two columns are right-aligned and the third left-aligned.
      result.append(StringsKt.padStart(part1.trim(), col1Width, ' '));
      result.append(StringsKt.padStart(part2.trim(), col2Width, ' '));
      result.append(StringsKt.padEnd(part3.trim(), col3Width, ' '));
      result.append('\n');
      // Each column advances only by what it printed, so columns that run out early print as
      // padding while the others continue.
      text1 = StringsKt.drop(text1.trim(), col1Width);
      text2 = StringsKt.drop(trimmed2, breakIndex);
      text3 = StringsKt.drop(text3.trim(), col3Width);
    }
  }

  public void beginAlign(Alignment alignment) {
    this.buffer.html += "<div class='textAlign' align='" + alignment.name() + "'>";
  }

  public abstract void endDocument();

  public void appendBitmap(Bitmap bitmap, int unused1, int unused2) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
    byte[] bytes = byteStream.toByteArray();
    // The PNG is embedded as a base64 data URI; the line breaks that Base64.DEFAULT inserts are
    // stripped so the attribute stays on one line.
    String base64Image = "data:image/png;base64," + Base64.encodeToString(bytes, Base64.DEFAULT);
    this.buffer.html += "<img src='" + base64Image.replaceAll("\n", "") + "' width=220/>";
  }

  public final String formatTwoColumns(int col1Width, String text1, String text2) {
    StringBuilder result = new StringBuilder();
    // Here col2Width is the width of the first text and col1Width the width of the second.
    int col2Width = this.getLineWidth() - col1Width;

    while (true) {
      String trimmed1 = text1.trim();
      int breakIndex;
      // Break the first column at its last space, or hyphenate when the word has none.
      if (trimmed1.length() > col2Width) {
        int lastIndex = col2Width - 1;
        // Uses the same breaking rule as wrapColumns.
        if (trimmed1.charAt(lastIndex) != ' ' && trimmed1.charAt(col2Width) != ' ') {
          String head = StringsKt.take(trimmed1, col2Width);
          if (head.lastIndexOf(32) != -1) {
            breakIndex = head.lastIndexOf(32) + 1;
          } else {
            trimmed1 = StringsKt.take(trimmed1, lastIndex) + "-" + StringsKt.drop(trimmed1, lastIndex);
            breakIndex = col2Width;
          }
        } else {
          breakIndex = col2Width;
        }
      } else {
        breakIndex = col2Width;
      }

      String part1 = StringsKt.take(trimmed1, breakIndex);
      String part2 = StringsKt.take(text2.trim(), col1Width);
      if (part1.isEmpty() && part2.isEmpty()) {
        return result.toString();
      }

      // The first text is right-aligned and the second left-aligned.
      result.append(StringsKt.padStart(part1.trim(), col2Width, ' '));
      result.append(StringsKt.padEnd(part2.trim(), col1Width, ' '));
      result.append('\n');
      text1 = StringsKt.drop(trimmed1, breakIndex);
      text2 = StringsKt.drop(text2.trim(), col1Width);
    }
  }

  public void appendBarcode(String data, BarcodeFormat format) {
    StringBuilder url = new StringBuilder();
    url.append(this.buffer.html).append("<img src='").append("https://barcode.tec-it.com/barcode.ashx?data=").append(data).append("&code=");
    // EAN8 selects the EAN8 code; every other format becomes Code128.
    String codeType = format == BarcodeFormat.EAN8 ? "EAN8" : "Code128";
    url.append(codeType).append("' height=54/> \n");
    this.buffer.html = url.toString();
  }

  public abstract int getLineWidth();

  public final String formatTwoColumnsAligned(int col1Width, String column1, String column2) {
    // As in formatTwoColumns, col2Width is the width of the first column.
    int col2Width = this.getLineWidth() - col1Width;
    StringBuilder result = new StringBuilder();

    while (true) {
      // No word breaking here: each column is cut at its width, and both are left-aligned.
      String text1 = StringsKt.take(column1.trim(), col2Width);
      String text2 = StringsKt.take(column2.trim(), col1Width);
      if (text1.isEmpty() && text2.isEmpty()) {
        return result.toString();
      }

      result.append(StringsKt.padEnd(text1.trim(), col2Width, ' '));
      result.append(StringsKt.padEnd(text2.trim(), col1Width, ' '));
      result.append('\n');
      column1 = StringsKt.drop(column1.trim(), col2Width);
      column2 = StringsKt.drop(column2.trim(), col1Width);
    }
  }

  public void setBold(int bold) {
    // Only 1 selects bold; any other value sets normal weight.
    String style = (bold == 1 ? "font-weight: bold;" : "font-weight: normal;").concat("text-decoration: none");
    this.buffer.html += "<div style='" + style + "'>";
  }

  public abstract Object getPrinter() throws UnsupportedEncodingException;

  public abstract void clear();
}
