package unnamed;

/**
 * An article's packaging chain as BaseController.getPackageQuantity finds it: up to five levels
 * with the ratio from each to the next, its rounding rule and PCB; found stays false when no
 * packaging matches.
 */
public final class PackageInfo2 {
    public boolean found;
    public int roundRule;
    public int pcb;
    public String package1 = "";
    public String package2 = "";
    public String package3 = "";
    public String package4 = "";
    public String package5 = "";
    public double ratio1;
    public double ratio2;
    public double ratio3;
    public double ratio4;
}
