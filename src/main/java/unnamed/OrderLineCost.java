package unnamed;

import java.util.HashMap;

/**
 * What an order keeps of an assortment header line ("A") for its detail lines ("D"): the header's
 * discount, price and VAT code, the discount of each component article, and the cost the
 * components add up while they are priced.
 */
public final class OrderLineCost {
    public int discountType;
    public double discount;
    public double price;
    public String vatCode;
    /** Component article number to its discount. */
    public final HashMap<Integer, Double> componentDiscounts = new HashMap<>();
    public double cost;
}
