package unnamed;

import java.util.ArrayList;

/**
 * The cost combinations of COSTCOMBIN: one entry per tax code in taxCodes, with at the same index
 * in ident1Masks and ident2Masks the decimal text of that code's bitmasks, and the masks of all
 * codes together (SessionManager).
 */
public final class CostCombination {
    public ArrayList taxCodes;
    public ArrayList ident1Masks;
    public ArrayList ident2Masks;
    public int ident1Mask;
    public int ident2Mask;
}
