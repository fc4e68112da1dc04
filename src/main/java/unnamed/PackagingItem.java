package unnamed;

public final class PackagingItem {
    public double offset = 0;
    public double value;
    public String label;
    public int level;
    public boolean isTopLevel;
    public double amount;
    /** The article's packaging: its code, quantity per package and PCB. */
    public String code;
    public double quantity;
    public int pcb;
    /** Quantity factor of a line whose article has no packaging. */
    public double defaultQuantity;
    /** Sale units in one package. */
    public double unitQty;
    /** A line's quantity split over the five package levels. */
    public final Quantities quantities = new Quantities();

    public static final class Quantities {
        public double packageSize;
        public double qty1;
        public double qty2;
        public double qty3;
        public double qty4;
        public double qty5;
    }

    /**
     * Picks the level from quantity (0 means 5), steps down to the nearest named level, and
     * multiplies base value by the factors below it.
     */
    public final void apply(int quantity, PriceLine priceLine) {
        String[] array = new String[]{priceLine.package1, priceLine.package2, priceLine.package3, priceLine.package4, priceLine.package5};
        level = quantity == 0 ? 5 : quantity;
        // Step down past levels that have no name
        if (array[5 - level].equals("")) {
            while (level > 0 && array[5 - level].equals("")) {
                level--;
            }
        }
        // Top level when level is 5 or the next level up has no name; then the factors are
        // skipped.
        isTopLevel = (level == 5 || array[4 - level].equals(""));
        double[] rateArray = new double[]{priceLine.ratio1, priceLine.ratio2, priceLine.ratio3, priceLine.ratio4};
        value = priceLine.basePrice;
        if (!isTopLevel) {
            // Uses at most 5 - level factors and skips zero factors. For example, level 3 with
            // factors 2 and 0 gives base × 2.
            for (int i = 0; i < rateArray.length && i < 5 - level; i++) {
                if (rateArray[i] != 0) {
                    value *= rateArray[i];
                }
            }
        }
    }
}
