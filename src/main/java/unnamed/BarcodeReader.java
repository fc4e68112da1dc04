/*
 * Declares a decoding contract that turns a source plus a hints map into a result node, or throws
 * ZXing's checksum, format or not-found exceptions, plus a reset call.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

public interface BarcodeReader {
    ResourceNode decode(ContinuationHolder source, Map hints) throws ChecksumException, FormatException, NotFoundException;

    void reset();
}
