/*
 * Gson target for one page of contact activities returned by getContactCampagnes; field names must
 * match the JSON keys.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Activities {
    int count_element;
    String current_page;
    String per_page;
    /**
     * Starts empty, so getElements returns an empty list when the reply omits the key.
     */
    List<Campagne> elements = new ArrayList<>();

    public List<Campagne> getElements() {
        return elements;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setElements(List<Campagne> elements) {
        this.elements = elements;
    }
}
