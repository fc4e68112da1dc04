/*
 * Holds a fixed table of 48 versions, each with widthBits and heightBits, a dataWidth and
 * dataHeight, and an EcBlockSet. The constructor works out each version's total codeword count
 * from its block set, and toString prints only the version number.
 */
package unnamed;

public final class QrVersion {
    /**
     * Entries run in version order from 1 to 48, so version k sits at index k - 1. Versions 1 to
     * 24 are square, with widthBits equal to heightBits and dataWidth equal to dataHeight, while
     * versions 25 to 48 are all rectangular. Version 24 is the only entry whose set is built from
     * two blocks and no separate leading count.
     */
    public static final QrVersion[] VERSIONS = {new QrVersion(1, 10, 10, 8, 8, new EcBlockSet(5, new EcBlock(1, 3, 1))), new QrVersion(2, 12, 12, 10, 10, new EcBlockSet(7, new EcBlock(1, 5, 1))), new QrVersion(3, 14, 14, 12, 12, new EcBlockSet(10, new EcBlock(1, 8, 1))), new QrVersion(4, 16, 16, 14, 14, new EcBlockSet(12, new EcBlock(1, 12, 1))), new QrVersion(5, 18, 18, 16, 16, new EcBlockSet(14, new EcBlock(1, 18, 1))), new QrVersion(6, 20, 20, 18, 18, new EcBlockSet(18, new EcBlock(1, 22, 1))), new QrVersion(7, 22, 22, 20, 20, new EcBlockSet(20, new EcBlock(1, 30, 1))), new QrVersion(8, 24, 24, 22, 22, new EcBlockSet(24, new EcBlock(1, 36, 1))), new QrVersion(9, 26, 26, 24, 24, new EcBlockSet(28, new EcBlock(1, 44, 1))), new QrVersion(10, 32, 32, 14, 14, new EcBlockSet(36, new EcBlock(1, 62, 1))), new QrVersion(11, 36, 36, 16, 16, new EcBlockSet(42, new EcBlock(1, 86, 1))), new QrVersion(12, 40, 40, 18, 18, new EcBlockSet(48, new EcBlock(1, 114, 1))), new QrVersion(13, 44, 44, 20, 20, new EcBlockSet(56, new EcBlock(1, 144, 1))), new QrVersion(14, 48, 48, 22, 22, new EcBlockSet(68, new EcBlock(1, 174, 1))), new QrVersion(15, 52, 52, 24, 24, new EcBlockSet(42, new EcBlock(2, 102, 1))), new QrVersion(16, 64, 64, 14, 14, new EcBlockSet(56, new EcBlock(2, 140, 1))), new QrVersion(17, 72, 72, 16, 16, new EcBlockSet(36, new EcBlock(4, 92, 1))), new QrVersion(18, 80, 80, 18, 18, new EcBlockSet(48, new EcBlock(4, 114, 1))), new QrVersion(19, 88, 88, 20, 20, new EcBlockSet(56, new EcBlock(4, 144, 1))), new QrVersion(20, 96, 96, 22, 22, new EcBlockSet(68, new EcBlock(4, 174, 1))), new QrVersion(21, 104, 104, 24, 24, new EcBlockSet(56, new EcBlock(6, 136, 1))), new QrVersion(22, 120, 120, 18, 18, new EcBlockSet(68, new EcBlock(6, 175, 1))), new QrVersion(23, 132, 132, 20, 20, new EcBlockSet(62, new EcBlock(8, 163, 1))), new QrVersion(24, 144, 144, 22, 22, new EcBlockSet(new EcBlock(8, 156, 1), new EcBlock(2, 155, 1))), new QrVersion(25, 8, 18, 6, 16, new EcBlockSet(7, new EcBlock(1, 5, 1))), new QrVersion(26, 8, 32, 6, 14, new EcBlockSet(11, new EcBlock(1, 10, 1))), new QrVersion(27, 12, 26, 10, 24, new EcBlockSet(14, new EcBlock(1, 16, 1))), new QrVersion(28, 12, 36, 10, 16, new EcBlockSet(18, new EcBlock(1, 22, 1))), new QrVersion(29, 16, 36, 14, 16, new EcBlockSet(24, new EcBlock(1, 32, 1))), new QrVersion(30, 16, 48, 14, 22, new EcBlockSet(28, new EcBlock(1, 49, 1))), new QrVersion(31, 8, 48, 6, 22, new EcBlockSet(15, new EcBlock(1, 18, 1))), new QrVersion(32, 8, 64, 6, 14, new EcBlockSet(18, new EcBlock(1, 24, 1))), new QrVersion(33, 8, 80, 6, 18, new EcBlockSet(22, new EcBlock(1, 32, 1))), new QrVersion(34, 8, 96, 6, 22, new EcBlockSet(28, new EcBlock(1, 38, 1))), new QrVersion(35, 8, 120, 6, 18, new EcBlockSet(32, new EcBlock(1, 49, 1))), new QrVersion(36, 8, 144, 6, 22, new EcBlockSet(36, new EcBlock(1, 63, 1))), new QrVersion(37, 12, 64, 10, 14, new EcBlockSet(27, new EcBlock(1, 43, 1))), new QrVersion(38, 12, 88, 10, 20, new EcBlockSet(36, new EcBlock(1, 64, 1))), new QrVersion(39, 16, 64, 14, 14, new EcBlockSet(36, new EcBlock(1, 62, 1))), new QrVersion(40, 20, 36, 18, 16, new EcBlockSet(28, new EcBlock(1, 44, 1))), new QrVersion(41, 20, 44, 18, 20, new EcBlockSet(34, new EcBlock(1, 56, 1))), new QrVersion(42, 20, 64, 18, 14, new EcBlockSet(42, new EcBlock(1, 84, 1))), new QrVersion(43, 22, 48, 20, 22, new EcBlockSet(38, new EcBlock(1, 72, 1))), new QrVersion(44, 24, 48, 22, 22, new EcBlockSet(41, new EcBlock(1, 80, 1))), new QrVersion(45, 24, 64, 22, 14, new EcBlockSet(46, new EcBlock(1, 108, 1))), new QrVersion(46, 26, 40, 24, 18, new EcBlockSet(38, new EcBlock(1, 70, 1))), new QrVersion(47, 26, 48, 24, 22, new EcBlockSet(42, new EcBlock(1, 90, 1))), new QrVersion(48, 26, 64, 24, 14, new EcBlockSet(50, new EcBlock(1, 118, 1)))};
    public final int dataHeight;
    public final EcBlockSet ecBlocks;
    public final int dataWidth;
    public final int heightBits;
    public final int totalCodewords;
    public final int versionNumber;
    public final int widthBits;

    /**
     * totalCodewords is fixed here once and never changes, because every field is final and the
     * table is built once when the class loads.
     */
    public QrVersion(int versionNumber, int widthBits, int heightBits, int dataWidth, int dataHeight, EcBlockSet blocks) {
        this.versionNumber = versionNumber;
        this.widthBits = widthBits;
        this.heightBits = heightBits;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = blocks;
        // The set's error-correction count is read once and added to every block in the set.
        int ecCodewords = blocks.ecCodewords;
        EcBlock[] blockArray = (EcBlock[]) blocks.blocks;
        int total = 0;
        for (EcBlock block : blockArray) {
            int count = block.count;
            // Each block adds its data codewords plus the shared ec count, times its count; for
            // example, count 2 with 102 data codewords in a set with 42 ec codewords adds (102 +
            // 42) * 2 = 288.
            total += (block.dataCodewords + ecCodewords) * count;
        }
        this.totalCodewords = total;
    }

    @Override
    public final String toString() {
        // Prints only the version number, for example "12" for version 12.
        return String.valueOf(this.versionNumber);
    }
}
