package unnamed;

/**
 * One group of error-correction blocks of a symbol size (see {@link QrVersion}): how many blocks
 * and how many data codewords each holds.
 */
public final class EcBlock {
    public final int count;
    public final int dataCodewords;
    public final int kind;

    public EcBlock(int count, int dataCodewords, int kind) {
        this.count = count;
        this.dataCodewords = dataCodewords;
        this.kind = kind;
    }
}
