/*
 * Gson target for getContact and for the contact nested in MemberShip and OrderItem; fields map by
 * name to the JSON keys.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    String cellphone;
/**
 * Both lists start empty, so getCustom_fields and getLoyalty return an empty list rather than null
 * when the JSON lacks the key.
 */
final List<CustomField> custom_fields = new ArrayList<>();
    String email;
    String firstname;
    String lastname;
final List<Loyalty> loyalty = new ArrayList<>();

    String contact_id;
    String creation_date;
    int id;
    String language;

    public String getContact_id() {
        return contact_id;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public List<CustomField> getCustom_fields() {
        return custom_fields;
    }

    public int getId() {
        return id;
    }

    public List<Loyalty> getLoyalty() {
        return loyalty;
    }
}
