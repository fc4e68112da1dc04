package unnamed;

/**
 * One CONDITIONNEMENT row: the conditioning code, its number of units and its port equivalence
 * factor.
 */
public final class PackagingUnit {
    public String code;
    public int unitCount;
    public double portEquivalence;
}
