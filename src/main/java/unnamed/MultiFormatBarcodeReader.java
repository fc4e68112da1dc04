/*
 * Builds its reader list once in the constructor from the POSSIBLE_FORMATS hint, then tries the
 * readers in that order for each row. reset passes through to every reader.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Decodes a row with each enabled 1D reader in turn; the first successful result wins.
 */
public final class MultiFormatBarcodeReader extends OneDReader {

    /**
     * Passed to toArray only so that the result has the type OneDReader[].
     */
    public static final OneDReader[] EMPTY_READER_ARRAY = new OneDReader[0];

    /**
     * Fixed at construction and never empty, since the constructor falls back to the full set.
     */
    public final OneDReader[] readers;

    public MultiFormatBarcodeReader(Map<HintType,?> hints) {
        // A null hints map, or one without a POSSIBLE_FORMATS entry, leaves possibleFormats null,
        // which leads to the default reader set below.
        Collection<BarcodeFormat2> possibleFormats = hints == null ? null :
                (Collection<BarcodeFormat2>) hints.get(HintType.POSSIBLE_FORMATS);
        // Only the presence of the hint matters, not its value. It is used only when CODE_39 is
        // listed; the fallback set always passes false.
        boolean useCode39CheckDigit = hints != null &&
                hints.get(HintType.ASSUME_CODE_39_CHECK_DIGIT) != null;
        Collection<OneDReader> readers = new ArrayList<>();
        if (possibleFormats != null) {
            // Any of the four UPC/EAN formats adds a single MultiUpcEanReader, which receives the
            // whole hints map.
            if (possibleFormats.contains(BarcodeFormat2.EAN_13) ||
                    possibleFormats.contains(BarcodeFormat2.UPC_A) ||
                    possibleFormats.contains(BarcodeFormat2.EAN_8) ||
                    possibleFormats.contains(BarcodeFormat2.UPC_E)) {
                readers.add(new MultiUpcEanReader(hints));
            }
            if (possibleFormats.contains(BarcodeFormat2.CODE_39)) {
                readers.add(new Code39Reader(useCode39CheckDigit));
            }
            if (possibleFormats.contains(BarcodeFormat2.CODE_93)) {
                readers.add(new Code93Reader());
            }
            if (possibleFormats.contains(BarcodeFormat2.CODE_128)) {
                readers.add(new Code128Reader());
            }
            if (possibleFormats.contains(BarcodeFormat2.ITF)) {
                readers.add(new ITFReader());
            }
            if (possibleFormats.contains(BarcodeFormat2.CODABAR)) {
                readers.add(new CodabarReader());
            }
            if (possibleFormats.contains(BarcodeFormat2.RSS_14)) {
                readers.add(new RSS14Reader());
            }
            if (possibleFormats.contains(BarcodeFormat2.RSS_EXPANDED)){
                readers.add(new RSSExpandedReader());
            }
        }
        // Reached when no formats were given or none of the listed formats is checked above; all
        // eight readers are then used in this order.
        if (readers.isEmpty()) {
            readers.add(new MultiUpcEanReader(hints));
            readers.add(new Code39Reader(false));
            readers.add(new CodabarReader());
            readers.add(new Code93Reader());
            readers.add(new Code128Reader());
            readers.add(new ITFReader());
            readers.add(new RSS14Reader());
            readers.add(new RSSExpandedReader());
        }
        this.readers = readers.toArray(EMPTY_READER_ARRAY);
    }

    @Override
    public ResourceNode decodeRow(int rowNumber,
                                BitRow row,
                                Map hints) throws NotFoundException {
        // Order matters: the first reader that returns without a ReaderException wins, even if a
        // later reader could also decode the row.
        for (OneDReader reader : readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (ReaderException ignored) {
                // continue
            }

        }

        // Thrown only after every reader has failed on this row.
        throw NotFoundException.getNotFoundInstance();
    }


    @Override
    public void reset() {
        for (OneDReader reader : readers) {
            reader.reset();
        }
    }
}
