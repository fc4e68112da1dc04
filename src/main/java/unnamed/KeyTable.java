/*
 * Builds, at class load, one sorted array of 64-bit keys, each packed from a pair of ints by
 * KeyPacking.pack. The array is sorted after it is built, so the pairs' order in the source has no
 * effect on the result. It is exposed as a public static final field, so any class can read or
 * modify its elements.
 */
package unnamed;

import java.util.Arrays;

public abstract class KeyTable {
    public static final long[] sortedKeys;

    static {
        // The same packed value is listed twice, so after sorting it occupies two adjacent slots;
        // a binary search over the array may return either slot.
        long sharedKey = KeyPacking.pack(1367, 8200);
        long[] jArr = new long[]{KeyPacking.pack(1189, 16423), KeyPacking.pack(1659, 8963), KeyPacking.pack(1659, 1211),
                KeyPacking.pack(1659, 4660), KeyPacking.pack(1659, 43680), KeyPacking.pack(1659, 43682),
                KeyPacking.pack(1659, 1553), KeyPacking.pack(1659, 1554), KeyPacking.pack(1659, 1545),
                KeyPacking.pack(1659, 13082), KeyPacking.pack(1659, 775), KeyPacking.pack(1659, 1123), sharedKey,
                KeyPacking.pack(1351, 8200), KeyPacking.pack(1211, 2563), KeyPacking.pack(1211, 2574),
                KeyPacking.pack(1390, 20483), KeyPacking.pack(1390, 20484), KeyPacking.pack(3770, 4224),
                KeyPacking.pack(3770, 8320), KeyPacking.pack(3575, 1568), KeyPacking.pack(1412, 45056),
                KeyPacking.pack(9336, 8200), KeyPacking.pack(5203, 16422), KeyPacking.pack(1841, 1320),
                KeyPacking.pack(24969, 8296), KeyPacking.pack(4599, 735), KeyPacking.pack(1256, 32769),
                KeyPacking.pack(4597, 1), KeyPacking.pack(4597, 3), KeyPacking.pack(4597, 4), KeyPacking.pack(4597, 5),
                KeyPacking.pack(1861, 1), KeyPacking.pack(1931, 4660), KeyPacking.pack(4277, 44144),
                KeyPacking.pack(1947, 39), KeyPacking.pack(1043, 8449), KeyPacking.pack(3669, 4363),
                KeyPacking.pack(1841, 8195), KeyPacking.pack(1293, 599), KeyPacking.pack(1423, 38688),
                KeyPacking.pack(4598, 8193), KeyPacking.pack(1962, 42), KeyPacking.pack(1453, 4026),
                KeyPacking.pack(21362, 8963), KeyPacking.pack(1008, 2873), KeyPacking.pack(1008, 12601),
                KeyPacking.pack(1008, 12857), KeyPacking.pack(1008, 13604), KeyPacking.pack(1208, 1313),
                KeyPacking.pack(1208, 1314), KeyPacking.pack(1356, 1079), KeyPacking.pack(4525, 1),
                KeyPacking.pack(2915, 25904), KeyPacking.pack(2956, 8963), KeyPacking.pack(4362, 4432), sharedKey};
        // Sorts by the signed long value that KeyPacking.pack returns, not by either int of a
        // pair.
        Arrays.sort(jArr);
        sortedKeys = jArr;
    }
}
