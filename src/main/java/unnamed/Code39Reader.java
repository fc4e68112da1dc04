/*
 * Reads one row of a binary image as a Code 39 symbol. decodeRow measures the widths of
 * alternating black and white runs, nine at a time. Once a window matches the start pattern and
 * has enough blank space before it, decodeRow reads one character after another until the '*'
 * pattern closes the symbol. toPatternBits turns each set of nine widths into a 9-bit value that
 * marks its three wide runs, and that value is looked up in CODE39_PATTERNS. The counters and
 * result buffers are fields reused on every call, so one reader must not decode two rows at the
 * same time.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.NotFoundException;

import java.util.Arrays;
import java.util.Map;

/**
 * <p>Decodes Code 39 barcodes.</p>
 */
public final class Code39Reader extends OneDReader {
    /**
     * Nine-bit run patterns in the same bit layout that toPatternBits produces. The position of a
     * match in this table is also the position of the decoded character in the 43-character
     * alphabet string used in decodeRow.
     */
    public static final int[] CODE39_PATTERNS = {
            0x034, 0x121, 0x061, 0x160, 0x031, 0x130, 0x070, 0x025,
            0x124, 0x064, 0x109, 0x049, 0x148, 0x019, 0x118, 0x058,
            0x00D, 0x10C, 0x04C, 0x01C, 0x103, 0x043, 0x142, 0x013,
            0x112, 0x052, 0x007, 0x106, 0x046, 0x016, 0x181, 0x0C1,
            0x1C0, 0x091, 0x190, 0x0D0, 0x085, 0x184, 0x0C4, 0x0A8,
            0x0A2, 0x08A, 0x02A
    };

    public final boolean checksumEnabled;
    /**
     * Both buffers are cleared at the start of decodeRow and then refilled, so whatever they held
     * from an earlier row is overwritten.
     */
    public final StringBuilder result;
    public final int[] counters;

    public Code39Reader(boolean checksumEnabled) {
        this.checksumEnabled = checksumEnabled;
        this.result = new StringBuilder(20);
        this.counters = new int[9];
    }


    /**
     * Looks for a threshold that leaves exactly three runs wider than it. Each pass raises the
     * threshold to the smallest width above the previous one; the first run maps to the highest
     * bit. Example: {1,1,3,1,3,1,1,3,1} gives a threshold of 1, wide runs at indices 2, 4 and 7,
     * so bits 6, 4 and 1 are set and the result is 82. If every counter is zero, or the array is
     * empty, no width rises above the threshold and the method returns -1.
     */
    public static int toPatternBits(int[] counters) {
        int maxNarrowCounter = 0;
        final int patternLength = counters.length;
        int wideCounters;
        do {
            int minCounter = Integer.MAX_VALUE;
            for (int counter : counters) {
                if (counter < minCounter && counter > maxNarrowCounter) {
                    minCounter = counter;
                }
            }
            maxNarrowCounter = minCounter;
            wideCounters = 0;
            int pattern = 0;
            int totalWideCountersWidth = 0;
            for (int i = 0; i < patternLength; i++) {
                int counter = counters[i];
                if (counter > maxNarrowCounter) {
                    pattern |= 1 << (patternLength - 1 - i);
                    wideCounters++;
                    totalWideCountersWidth += counter;
                }
            }
            if (wideCounters == 3) {
                // Rejects a split where a single wide run takes half or more of the total wide
                // width. In the example each run is 3, and 3*2=6 is less than 9, so the pattern is
                // kept.
                for (int i = 0, counter = 0; i < patternLength && counter < 3; i++) {
                    if (counters[i] > maxNarrowCounter) {
                        counter++;
                        if (counters[i] * 2 >= totalWideCountersWidth) {
                            return -1;
                        }
                    }
                }

                return pattern;
            }
        } while (wideCounters > 3);
        return -1;
    }

    @Override
    public ResourceNode decodeRow(int rowNumber, BinaryBitmap next, Map hints) throws ChecksumException, NotFoundException {
        final int[] counters = this.counters;
        Arrays.fill(counters, 0);

        StringBuilder result = this.result;
        result.setLength(0);

        final int rowEndBoundary = next.size;
        // Scanning starts at the first set pixel, so the first run counted is black.
        int rowOffset = next.getNextSet(0);

        int i = 0;
        int countersStart = rowOffset;
        // isLineStart holds the opposite of the colour of the run being counted. A pixel that
        // differs from it extends the current run; a pixel that equals it ends the run.
        boolean isLineStart = false;

        for (; rowOffset < rowEndBoundary; rowOffset++) {
            if (next.get(rowOffset) != isLineStart)
                counters[i]++;
            else {
                if (i == counters.length - 1) {
                    // Start pattern '*' preceded by enough quiet zone
                    if (toPatternBits(counters) == 148 && next.isRange(Math.max(0, countersStart - (rowOffset - countersStart) / 2), countersStart)) {
                        final int[] patternStartEnd = {countersStart, rowOffset};
                        int nextStart = next.getNextSet(patternStartEnd[1]);
                        while (true) {
                            // counters is reused for the character that begins at nextStart, as
                            // the width sums below rely on.
                            recordPattern(nextStart, next, counters);
                            int pattern = toPatternBits(counters);
                            if (pattern < 0)
                                throw NotFoundException.getNotFoundInstance();

                            char decodedChar;
                            int l = 0;
                            while (l < 43 && CODE39_PATTERNS[l] != pattern) {
                                l++;
                            }
                            if (l < 43) {
                                decodedChar = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(l);
                            } else if (pattern == 148) {
                                decodedChar = '*';
                            } else {
                                throw NotFoundException.getNotFoundInstance();
                            }

                            result.append(decodedChar);
                            // The next character starts at the first set pixel after this one's
                            // nine runs, which skips the gap between characters.
                            int patternNextStart = nextStart;
                            for (int value : counters) {
                                patternNextStart += value;
                            }
                            int nextStartSuffix = next.getNextSet(patternNextStart);

                            if (decodedChar == '*') {
                                // Drop the stop character
                                result.setLength(result.length() - 1);

                                int width = 0;
                                for (int counter : counters) {
                                    width += counter;
                                }

                                // nextStartSuffix - nextStart - width is the blank space after the
                                // stop character. Unless the row ends there, that space must be at
                                // least half the stop character's width.
                                if (nextStartSuffix != rowEndBoundary && (nextStartSuffix - nextStart - width) * 2 < width)
                                    throw NotFoundException.getNotFoundInstance();

                                if (checksumEnabled) {
                                    int max = result.length() - 1;
                                    int total = 0;
                                    // The last character is the check character. For example, for
                                    // "ABL" the sum is A=10 plus B=11, which is 21; 21 % 43 is 21,
                                    // which is 'L', so the check passes and the result becomes
                                    // "AB".
                                    for (int j = 0; j < max; j++) {
                                        total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".indexOf(result.charAt(j));
                                    }
                                    if (result.charAt(max) != "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(total % 43))
                                        throw ChecksumException.getChecksumInstance();

                                    result.setLength(max);
                                }
                                if (result.length() == 0)
                                    throw NotFoundException.getNotFoundInstance();

                                String resultString = result.toString();

                                // left is the middle of the start pattern and right is the middle
                                // of the stop character, both on rowNumber.
                                float left = (patternStartEnd[1] + patternStartEnd[0]) / 2.0f;
                                float right = width / 2.0f + nextStart;

                                ResourceNode decodedResult = new ResourceNode(
                                        resultString,
                                        null,
                                        new ExportResult[]{
                                                new ExportResult(left, (float) rowNumber),
                                                new ExportResult(right, (float) rowNumber),
                                        },
                                        BarcodeFormat2.CODE_39
                                );
                                decodedResult.putAttribute(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]A0");
                                return decodedResult;
                            }
                            nextStart = nextStartSuffix;
                        }
                    }
                    // Not a start pattern, so the window slides by one bar and one space. With
                    // i=8, runs 2..8 move to 0..6, slots 7 and 8 are cleared, and i becomes 7, so
                    // the run that just began is counted in slot 7.
                    countersStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, i - 1);

                    counters[i - 1] = 0;
                    counters[i] = 0;
                    i--;
                } else
                    i++;
                counters[i] = 1;
                isLineStart = !isLineStart;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

}
