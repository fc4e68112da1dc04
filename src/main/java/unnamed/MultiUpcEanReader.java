/*
 * Decodes one-dimensional EAN and UPC rows by trying a list of format readers, chosen once from
 * the POSSIBLE_FORMATS hint. decodeRow locates the start guard once, hands it to each reader in
 * turn and returns the first success. When allowed, an EAN-13 code with a leading 0 is reported as
 * UPC-A.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiUpcEanReader extends OneDReader {
    public static final UpcEanReader[] EMPTY_READERS = new UpcEanReader[0];
    public final UpcEanReader[] readers;

    public MultiUpcEanReader(Map map) {
        Collection collection = map == null ? null : (Collection) map.get(DecodeHint.POSSIBLE_FORMATS);
        ArrayList arrayList = new ArrayList();
        if (collection != null) {
            // UPC-A gets its own reader only when EAN-13 is not requested, because decodeRow turns
            // EAN-13 results with a leading 0 into UPC-A.
            if (collection.contains(BarcodeType.EAN_13)) {
                arrayList.add(new Ean13Reader());
            } else if (collection.contains(BarcodeType.UPC_A)) {
                arrayList.add(new UpcAReader());
            }
            if (collection.contains(BarcodeType.EAN_8)) {
                arrayList.add(new Ean8Reader());
            }
            if (collection.contains(BarcodeType.UPC_E)) {
                arrayList.add(new UpcEReader());
            }
        }
        // With no hint, no format list, or none of these four formats listed, EAN-13, EAN-8 and
        // UPC-E are tried.
        if (arrayList.isEmpty()) {
            arrayList.add(new Ean13Reader());
            arrayList.add(new Ean8Reader());
            arrayList.add(new UpcEReader());
        }
        this.readers = (UpcEanReader[]) arrayList.toArray(EMPTY_READERS);
    }

    @Override
    public final ResourceNode decodeRow(int rowNumber, BitRow row, Map hints) throws NotFoundException {
        int[] startGuard = UpcEanReader.findStartGuard(row);
        UpcEanReader[] readerArray = this.readers;
        int length = readerArray.length;
        for (int i = 0; i < length; i++) {
            UpcEanReader reader = readerArray[i];
            try {
                ResourceNode result = reader.decodeRow(rowNumber, row, startGuard, hints);
                boolean upcAAllowed = false;
                // An EAN-13 code with a leading zero is a UPC-A code
                boolean isUpcA = result.format == BarcodeType.EAN_13 && result.text.charAt(0) == '0';
                // The conversion follows the hints of this call, not the map given to the
                // constructor. Having no format list counts as allowing UPC-A.
                Collection collection = hints == null ? null : (Collection) hints.get(DecodeHint.POSSIBLE_FORMATS);
                if (collection == null || collection.contains(BarcodeType.UPC_A)) {
                    upcAAllowed = true;
                }
                if (!isUpcA || !upcAAllowed) {
                    return result;
                }
                // For example, EAN-13 text 0123456789012 becomes UPC-A text 123456789012, keeping
                // the same raw bytes, points and metadata.
                ResourceNode upcAResult = new ResourceNode(result.text.substring(1), result.rawBytes, result.points, BarcodeType.UPC_A);
                upcAResult.putAllMetadata(result.metadata);
                return upcAResult;
            } catch (ReaderException ignored) {
            }
        }
        // Reached only when every reader threw a ReaderException.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public final void reset() {
        for (UpcEanReader reader : this.readers) {
            reader.getClass();
        }
    }
}
