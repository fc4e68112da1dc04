package unnamed;

/**
 * The error-correction layout of a symbol size (see {@link QrVersion}): the EC codewords each
 * block carries and the block groups (an EcBlock[]).
 */
public final class EcBlockSet {
    public final int ecCodewords;
    public final Object blocks;

    public EcBlockSet(int ecCodewords, EcBlock block) {
        this.ecCodewords = ecCodewords;
        this.blocks = new EcBlock[]{block};
    }

    /** Two block groups: only the 144x144 size has them, and its blocks carry 62 EC codewords each. */
    public EcBlockSet(EcBlock first, EcBlock second) {
        this.ecCodewords = 62;
        this.blocks = new EcBlock[]{first, second};
    }
}
