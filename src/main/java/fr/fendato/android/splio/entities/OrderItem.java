/*
 * Gson target for getOrder and one element of Orders. It combines the order header and amounts
 * with its Contact, Store, Loyalty and OrderLine list.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class OrderItem {
    String contact_id;
Contact contact;
String external_id;
double total_price;
String ordered_at;
    String created_at;
    double shipping_amount;
    double discount_amount;
    double tax_amount;
    String currency;

    Store store;
    String sales_person;
Loyalty loyalty;
/**
 * Both lists start empty, so their getters return an empty list when the key is missing from the
 * reply.
 */
final List<OrderLine> products = new ArrayList<>();
final List<CustomField> custom_fields = new ArrayList<>();

    public Contact getContact() {
        return contact;
    }

    public List<CustomField> getCustom_fields() {
        return custom_fields;
    }

    public String getExternal_id() {
        return external_id;
    }

    public String getOrdered_at() {
        return ordered_at;
    }

    public List<OrderLine> getProducts() {
        return products;
    }

    public Store getStore() {
        return store;
    }
}
