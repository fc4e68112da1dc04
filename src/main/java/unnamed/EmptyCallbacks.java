/*
 * A ReceiptWriter in which every output call does nothing. Text, alignment, styles, barcodes, cuts
 * and flushes are all discarded. Code written against ReceiptWriter can run through it with no
 * printer attached.
 */
package unnamed;

public final class EmptyCallbacks extends ReceiptWriter {
   public EmptyCallbacks(PrinterModel model) {
      super(model);
   }

   @Override
   public final void appendText(String text, FontSize fontSize, int style) {
   }

   @Override
   public final void beginAlign(Alignment alignment) {
   }

   @Override
   public final void clear() {
   }

   @Override
   public final void cutPaper() {
   }

   @Override
   public final void endDocument() {
   }

   @Override
   public final void flush() {
   }

   @Override
   public final Object getPrinter() {
      // No printer stands behind this writer, so callers get null.
      return null;
   }

   @Override
   public final void printBarcode(String data, BarcodeFormat format) {
   }

   @Override
   public final void setAlignment(int alignment) {
   }

   @Override
   public final void setBold(int bold) {
   }

   @Override
   public final void setFontStyle(int style) {
   }

   @Override
   public final int getLineWidth() {
      // A line width of zero is reported, whatever model was passed in.
      return 0;
   }
}
