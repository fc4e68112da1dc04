/*
 * Gson page wrapper for getOrders and getContactOrders: elements holds the OrderItem entries of
 * this page, and per_page holds the page size the server reports.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Orders {
    int per_page;
    int current_page;
    int count_element;
    List<OrderItem> elements = new ArrayList<>();

    public List<OrderItem> getElements() {
        return elements;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setElements(List<OrderItem> elements) {
        this.elements = elements;
    }
}
