package unnamed;

/**
 * One row of the sales statistics' family table, copied from the family data set: quantities and
 * amounts of the period, of the compared period (Per2) and the change between them in percent.
 */
public final class FamilyStatRow {
    public String code;
    public String label;
    public double count;
    public double countPer2;
    public double countPercent;
    public double sumHt;
    public double sumHtPer2;
    public double sumTtc;
    public double sumTtcPer2;
    public double ttcPercent;
}
