/*
 * Store attached to an order or a reward attribution. Gson fills it by JSON key, and only its name
 * is exposed.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Store {
    String external_id;
    List<CustomField> custom_fields = new ArrayList<>();
    String manager;
    String name;
    String store_type;
    boolean online;
    String created_at;
    String updated_at;

    public String getName() {
        return name;
    }
}
