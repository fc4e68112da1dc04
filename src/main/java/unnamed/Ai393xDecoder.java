/*
 * Decodes an AI 393x element string. A compressed GTIN comes first, then "(393" with the value
 * read at position 48, width 2, and a closing parenthesis. Next comes a zero-padded value read at
 * position 50, width 10. The general-purpose field starting at position 60 ends the string.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Ai393xDecoder extends BaseField {
    public Ai393xDecoder(oc0 information) {
        super(information);
    }

    @Override
    public final String parseInformation() throws FormatException, NotFoundException {
        DesignationColumns decoder = (DesignationColumns) this.b;
        // Decoding fails with NotFoundException when the information's b value is below 48, before
        // any field is read.
        if (((oc0) this.a).b < 48) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder sb = new StringBuilder();
        appendCompressedGtin(8, sb);
        int lastDigit = DesignationColumns.extractNumericValue(48, 2, (oc0) decoder.information);
        sb.append("(393");
        sb.append(lastDigit);
        sb.append(')');
        int firstDigits = DesignationColumns.extractNumericValue(50, 10, (oc0) decoder.information);
        // Pads to three digits: 7 gives "007" because both 7/100 and 7/10 are 0, and 42 gives
        // "042".
        if (firstDigits / 100 == 0) {
            sb.append('0');
        }
        if (firstDigits / 10 == 0) {
            sb.append('0');
        }
        sb.append(firstDigits);
        return sb.append(decoder.decodeGeneralPurposeField(60, null).newString).toString();
    }
}
