/*
 * Named, typed value attached to contacts, orders, order lines, products and stores, with all four
 * fields filled from the JSON.
 */
package fr.fendato.android.splio.entities;

import java.util.List;

public class CustomField {
    int id;
    String data_type;
    String name;
    String value;

    /**
     * Returns the first entry whose id matches, or null for a null or empty list or when nothing
     * matches. With ids [3, 7, 3] and id 3, the first element is returned.
     */
    public static CustomField getCustomFieldById(List<CustomField> custom_fields, int id){
        CustomField retVal = null;
        if (custom_fields == null || custom_fields.isEmpty()) return retVal;

        for (CustomField customField : custom_fields){
            if (customField.id == id) return customField;
        }
        return retVal;
    }

    public String getData_type() {
        return data_type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
