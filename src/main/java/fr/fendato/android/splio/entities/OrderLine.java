/*
 * One product line of an OrderItem, parsed by Gson from the order's products array.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class OrderLine {
    int quantity;
    double tax_amount;
    double discount_amount;
    double total_line_amount;
    String name;
    String description;
    String external_id;
    double unit_price;
    String brand;
    /**
     * Empty by default when the line has no custom_fields key. In the same way, getQuantity reads
     * 0 and the amounts read 0.0 when their keys are missing.
     */
    final List<CustomField> custom_fields = new ArrayList<>();
    String currency;

    public List<CustomField> getCustom_fields() {
        return custom_fields;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getTotal_line_amount() {
        return total_line_amount;
    }
}
