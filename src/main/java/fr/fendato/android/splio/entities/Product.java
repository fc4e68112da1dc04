/*
 * Gson target for getProduct and one element of Products. Only external_id has a getter; the other
 * fields are readable only inside this package.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Product {
    String brand;
    String category;
    String created_at;
    String updated_at;
    double price;
    String description;
    String external_id;
    String img_url;
    String name;
    String sku;
    List<CustomField> custom_fields = new ArrayList<>();

    public String getExternal_id() {
        return external_id;
    }
}
