/*
 * Mutable record for one named tax rate tied to DbConstants, holding a weight, a label, a parent
 * mode and an enabled flag that defaults to false.
 */
package unnamed;

public final class TaxRate {
    public TaxCalcMode parent;
    public final DbConstants owner;
    public final String name;
    public double weight;
    public String label;
    public boolean enabled = false;

    public TaxRate(DbConstants externalContext, String name) {
        this.owner = externalContext;
        this.name = name;
    }
}
