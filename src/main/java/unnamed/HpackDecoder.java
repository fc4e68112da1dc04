/*
 * Decodes HPACK header data read from a ContinuationSource. It reads prefix-coded integers and
 * string literals, raw or Huffman-coded, and keeps a dynamic table capped by maxDynamicTableSize.
 * Table entries are stored in dynamicEntries from the high end downward: headIndex is the next
 * free slot, the newest entry sits at headIndex + 1 and the oldest at the end. Eviction removes
 * entries from the end and shifts the survivors up. Lookups try the static table first, then map
 * the remaining indices into this array.
 */
package unnamed;

import java.util.ArrayList;

public final class HpackDecoder {

    public int dynamicTableCount;
    /**
     * Sum of entry.size for the live entries, kept at or below maxDynamicTableSize by insertEntry.
     */
    public int dynamicTableSize;
    public int maxDynamicTableSize;
    /**
     * Receives every inserted entry, including one too large to be stored in the table.
     */
    public final ArrayList dynamicTable;
    public HeaderEntry[] dynamicEntries;
    public int headIndex;
    public final BufferSource source;

    public HpackDecoder(ContinuationSource source) {
        maxDynamicTableSize = 4096;
        dynamicTable = new ArrayList();
        this.source = new BufferSource(source);
        dynamicEntries = new HeaderEntry[8];
        // Slot 7, the last slot of the 8-slot array, is where the first insert goes.
        headIndex = 7;
    }

    /**
     * Frees at least n bytes by dropping entries from the oldest end and returns how many were
     * dropped. Take live slots 5, 6 and 7 (headIndex 4) with sizes 40, 50 and 32, and n = 40. Slot
     * 7 gives 32, leaving n = 8, then slot 6 gives 50, leaving n = -42. The single survivor is
     * copied from slot 5 to slot 7, and headIndex becomes 6. An n of 0 or less does nothing.
     */
    public final int evictEntries(int n) {
        int evictCount = 0;
        if (n > 0) {
            int lastIndex = dynamicEntries.length - 1;
            int head = headIndex;
            while (lastIndex >= head && n > 0) {
                int idx = lastIndex;
                HeaderEntry entry = dynamicEntries[idx];
                n -= entry.size;
                dynamicTableSize -= entry.size;
                dynamicTableCount--;
                evictCount++;
                lastIndex--;
                head = headIndex;
            }
            HeaderEntry[] src = dynamicEntries;
            System.arraycopy(src, head + 1, src, head + 1 + evictCount, dynamicTableCount);
            headIndex += evictCount;
        }
        return evictCount;
    }

    /**
     * Returns only the header name. With a static table of S entries, index S maps to headIndex +
     * 1, the newest dynamic entry, and S + 1 maps to the next older one.
     */
    public final EmptyBuffer getHeaderAt(int n) {
        boolean inStaticTable = n >= 0 && n <= HpackStaticTable.entries.length - 1;
        if (inStaticTable) {
            HeaderEntry[] hpack = HpackStaticTable.entries;
            HeaderEntry staticEntry = hpack[n];
            return staticEntry.name;
        }
        int offset = n - HpackStaticTable.entries.length;
        int idx = headIndex + 1 + offset;
        HeaderEntry dynamicEntry;
        if (idx >= 0 && idx < dynamicEntries.length) {
            dynamicEntry = dynamicEntries[idx];
            return dynamicEntry.name;
        }
        // An out-of-range index reaches ThrowHelper.throwWithValue with n + 1.
        ThrowHelper.throwWithValue(n + 1, "Header index too large ");
        return null;
    }

    public final void insertEntry(HeaderEntry entry) {
        dynamicTable.add(entry);
        int len = entry.size;
        int maxSize = maxDynamicTableSize;
        // An entry larger than the whole table empties the table and is not stored.
        if (len > maxSize) {
            HeaderEntry[] table = dynamicEntries;
            ArrayUtils.clearRange(table, 0, table.length);
            headIndex = dynamicEntries.length - 1;
            dynamicTableCount = 0;
            dynamicTableSize = 0;
            return;
        }
        evictEntries(dynamicTableSize + len - maxSize);
        int count = dynamicTableCount;
        // The array is full at this point, so the old entries fill the upper half of the doubled
        // array and the next free slot is old length - 1.
        if (count + 1 > dynamicEntries.length) {
            HeaderEntry[] newTable = new HeaderEntry[dynamicEntries.length * 2];
            HeaderEntry[] oldTable = dynamicEntries;
            System.arraycopy(oldTable, 0, newTable, oldTable.length, oldTable.length);
            headIndex = dynamicEntries.length - 1;
            dynamicEntries = newTable;
        }
        // Writes into the current free slot, then moves headIndex one lower for the next insert.
        int pos = headIndex--;
        dynamicEntries[pos] = entry;
        dynamicTableCount++;
        dynamicTableSize += len;
    }

    public final EmptyBuffer readByteString() {
        BufferSource src = source;
        byte first = src.readByte();
        byte[] bits = Streams.bytes;
        int b = first & 0xFF;
        // The high bit of the first byte flags Huffman coding; its low 7 bits start the length,
        // which readVarInt completes.
        boolean isHuffman = (b & 0x80) == 0x80;
        long maskedLenLong = readVarInt(b, 127);

        if (!isHuffman) {
            return src.readByteString(maskedLenLong);
        }

        Buffer2 decoded = new Buffer2();
        int[] codes = HuffmanTable.codes;
        src.getClass();
        BitReader root = HuffmanTable.root;
        BitReader node = root;
        int accumulator = 0;
        int bitCount = 0;
        long totalLen = maskedLenLong;

        for (long pos = 0L; pos < totalLen; pos++) {
            byte b2 = src.readByte();
            byte[] bits2 = Streams.bytes;
            int val = b2 & 0xFF;
            // Only the low bitCount bits matter. bitCount stays below 16, so older bits shifted
            // off the top of the int are never needed.
            accumulator = (accumulator << 8) | val;
            bitCount += 8;

            while (bitCount >= 8) {
                BitReader[] children = (BitReader[]) node.data;
                children.getClass();
                // Takes the next 8 unread bits as the child index at the current tree node.
                int childIdx = accumulator >>> (bitCount - 8);
                int key = childIdx & 0xFF;

                node = children[key];
                node.getClass();
                BitReader[] childChildren = (BitReader[]) node.data;
                // At a leaf, writes node.bytePos and consumes only node.bitPos bits; the rest stay
                // in the accumulator for the next symbol. An inner node consumes all 8 bits and
                // descends.
                if (childChildren == null) {
                    decoded.writeByte(node.bytePos);
                    bitCount -= node.bitPos;
                    node = root; // reset to root to continue decoding
                } else {
                    bitCount -= 8;
                }
            }
        }

        // Trailing bits are left-aligned into an 8-bit window. Decoding stops at an inner node or
        // at a code longer than the bits left, so padding bits are dropped.
        while (bitCount > 0) {
            BitReader[] children = (BitReader[]) node.data;
            children.getClass();
            int node2 = accumulator << (8 - bitCount);
            int idx = node2 & 0xFF;
            BitReader candidate = children[idx];
            candidate.getClass();
            int usedBits = candidate.bitPos;
            if ((BitReader[]) candidate.data != null) break;
            if (usedBits > bitCount) break;
            decoded.writeByte(candidate.bytePos);
            bitCount -= usedBits;
            node = root;
        }

        return decoded.readByteString(decoded.size);
    }

    /**
     * base is the all-ones prefix mask, such as 127. A prefix below the mask is the whole value.
     * Otherwise each following byte adds 7 bits, lowest group first, until a byte with a clear
     * high bit. For example, 127 followed by 0x9A and 0x0A gives 127 + 26 + (10 << 7) = 1433.
     */
    public final int readVarInt(int initial, int base) {
        int result = initial & base;
        if (result < base) {
            return result;
        }
        int shift = 0;
        while (true) {
            byte next = source.readByte();
            byte[] bits = Streams.bytes;
            int b = next & 0xFF;
            if ((next & 0x80) == 0) {
                return result + (b << shift);
            }
            result += (next & 0x7f) << shift;
            shift += 7;
        }
    }
}
