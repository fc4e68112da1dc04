/*
 * Page of Product results from getProducts; only the reported page size is exposed.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Products {
    int per_page;
    int current_page;
    int count_element;
    List<Product> elements = new ArrayList<>();

    public int getPer_page() {
        return per_page;
    }
}
