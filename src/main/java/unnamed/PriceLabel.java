/*
 * A mutable pair of a text label and a numeric amount.
 */
package unnamed;

public final class PriceLabel {
    public String label;
    public double amount;
    public PriceLabel() {}
}
