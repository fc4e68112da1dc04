/*
 * Base formatter whose subclasses supply a header and a numeric value for a sequence index taken
 * from the bitmap data.
 */
package unnamed;

public abstract class SequenceFormatter extends FormatterBase {

    public abstract void appendHeader(int index, StringBuilder builder);
    public abstract int computeValue(int index);

    public SequenceFormatter(BinaryBitmap bitmap) {
        super(bitmap);
    }

    // Appends the header, then the value zero-padded to six digits
    public final void appendFormatted(StringBuilder builder, int base, int check) {
        int sequence = DesignationColumns.computeIndex(base, check,
                (BinaryBitmap) ((DesignationColumns) data).bitmap);
        appendHeader(sequence, builder);
        int calc = computeValue(sequence);
        int div = 100000;
        // Each of the five checks adds a zero while the value is below that power of ten: 42 gets
        // four zeros and becomes 000042, and 0 gets five and becomes 000000.
        for (int j = 0; j < 5; j++) {
            if (calc / div == 0) builder.append('0');
            div /= 10;
        }
        builder.append(calc);
    }
}
