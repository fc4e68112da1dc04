package unnamed;

/**
 * The packaging levels of a line's article and its quantity in each: the five level codes, the
 * quantity per level, the ratios from one level to the next, and the rounding rule.
 */
public final class PriceLine {
    public String package1 = "";
    public String package2 = "";
    public String package3 = "";
    public String package4 = "";
    public String package5 = "";
    public double quantity1;
    public double quantity2;
    public double quantity3;
    public double quantity4;
    public double quantity5;
    public double ratio1;
    public double ratio2;
    public double ratio3;
    public double ratio4;
    public double packageQuantity;
    public double totalQuantity;
    public double basePrice;
    public int roundRule;
}
