package unnamed;

/**
 * Three coordinates plus a flag telling whether they are valid.
 */
public final class ReportItem {
    public double x;
    public double y;
    public double z;
    public boolean valid;
}
