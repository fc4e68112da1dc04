/*
 * Groups card-entry fields in a map keyed by string, together with a type string and a list of
 * DisplayType values. getField turns a DisplayType into its lowercase name and uses that as the
 * map key, so EXPIRATION_MONTH reads the entry "expiration_month".
 */
package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FieldSet extends RefEntity implements Serializable {

    private Map<String, Field> fields;
    private String type;
    private List<FieldSet.DisplayType> display;

    public FieldSet() {
    }

    public String getType() {
        return this.type;
    }

    public List<FieldSet.DisplayType> getDisplay() {
        return this.display;
    }

    public Map<String, Field> getFields() {
        return this.fields;
    }

    public Field getField(FieldSet.DisplayType displayType) {
        // Throws NullPointerException when fields was never set or displayType is null. Returns
        // null when the map has no entry for that name.
        return this.fields.get(displayType.toString());
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("FieldSet{");
        sb.append("fields=").append(this.fields);
        sb.append(", type='").append(this.type).append('\'');
        sb.append(", display=").append(this.display);
        sb.append('}');
        return sb.toString();
    }

    public static enum DisplayType {
        NAME,
        NUMBER,
        EXPIRATION_MONTH,
        EXPIRATION_YEAR,
        CVV;

        private DisplayType() {
        }

        public final String toString() {
            // toLowerCase(Locale.ROOT) keeps the key independent of the device locale.
            return this.name().toLowerCase(Locale.ROOT);
        }
    }
}
