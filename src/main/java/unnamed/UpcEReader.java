/*
 * UPC-E barcode reader built on the shared UPC/EAN reader. decodeDigits reads the six encoded
 * digits and recovers the number system and check digit from their parity pattern, and
 * findEndPattern locates the closing guard. validate expands the eight-character result to the
 * twelve-digit form before the base validation runs.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class UpcEReader extends UpcEanReader {
    public static final int[] GUARD_PATTERN = new int[]{1, 1, 1, 1, 1, 1};
    public static final int[][] PARITY_PATTERNS = new int[][]{new int[]{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, new int[]{7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};
    /**
     * Scratch widths for one digit's four elements, shared by every decodeDigits call on this
     * reader and reset at the start of each call.
     */
    public final int[] counters = new int[4];

    @Override
    public final boolean validate(String code) throws FormatException {
        char[] digits = new char[6];
        // Characters 1–6 are the compressed digits; character 0 is copied first, and character 7,
        // if present, is appended last.
        code.getChars(1, 7, digits, 0);
        StringBuilder expanded = new StringBuilder(12);
        expanded.append(code.charAt(0));
        char lastDigit = digits[5];
        // The last compressed digit decides where zeros are inserted, e.g. '01234565' ends its six
        // digits in 6, takes the default branch and expands to '012345000065'.
        switch (lastDigit) {
            case '0':
            case '1':
            case '2':
                expanded.append(digits, 0, 2);
                expanded.append(lastDigit);
                expanded.append("0000");
                expanded.append(digits, 2, 3);
                break;
            case '3':
                expanded.append(digits, 0, 3);
                expanded.append("00000");
                expanded.append(digits, 3, 2);
                break;
            case '4':
                expanded.append(digits, 0, 4);
                expanded.append("00000");
                expanded.append(digits[4]);
                break;
            default:
                expanded.append(digits, 0, 5);
                expanded.append("0000");
                expanded.append(lastDigit);
                break;
        }
        if (code.length() >= 8) {
            expanded.append(code.charAt(7));
        }
        return super.validate(expanded.toString());
    }

    @Override
    public final int[] findEndPattern(int endStart, BitRow row) throws NotFoundException {
        // Searches from endStart for six elements of equal unit width, using a new counter array
        // on each call.
        return UpcEanReader.findGuardPattern(row, endStart, true, GUARD_PATTERN, new int[6]);
    }

    @Override
    public final int decodeDigits(BitRow row, int[] startRange, StringBuilder result) throws NotFoundException {
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;
        int rowOffset = startRange[1];
        int parityPattern = 0;
        int digitIndex = 0;
        while (digitIndex < 6 && rowOffset < end) {
            // decodeDigit returns an index into DIGIT_PATTERNS. digit % 10 is the printed digit,
            // and an index of 10 or more sets this position's parity bit, with the first digit as
            // bit 5.
            int digit = UpcEanReader.decodeDigit(row, counters, rowOffset, UpcEanReader.DIGIT_PATTERNS);
            result.append((char) (digit % 10 + 48));
            for (int counter : counters) {
                // Moves past the digit by the sum of the widths just measured.
                rowOffset += counter;
            }
            if (digit >= 10) {
                parityPattern |= 1 << (5 - digitIndex);
            }
            digitIndex++;
        }
        // The PARITY_PATTERNS row is the number system and the column is the check digit, e.g. a
        // match at [1][3] turns a result of '123456' into '11234563'.
        for (int numberSystem = 0; numberSystem <= 1; numberSystem++) {
            for (int checkDigit = 0; checkDigit < 10; checkDigit++) {
                if (parityPattern == PARITY_PATTERNS[numberSystem][checkDigit]) {
                    result.insert(0, (char) (numberSystem + 48));
                    result.append((char) (checkDigit + 48));
                    return rowOffset;
                }
            }
        }
        // A pattern found in neither row ends the attempt with NotFoundException.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public final BarcodeFormat2 getFormat() {
        return BarcodeFormat2.UPC_E;
    }
}
