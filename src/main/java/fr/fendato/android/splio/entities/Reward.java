/*
 * Reward definition nested in RewardItem. Gson fills the fields by JSON key, and only external_id
 * and name are readable outside this package.
 */
package fr.fendato.android.splio.entities;

public class Reward {
    String external_id;
    boolean auto_generated;
    int max_attribution_count;
    String name;
    String description;
    double nqp_value;
    int holding_days;
    String type;
    boolean limited;
    String picture_path;
    String coupons_category;
    int validity_interval_count;
    String validity_interval_type;
    double price;

    public String getExternal_id() {
        return external_id;
    }

    public String getName() {
        return name;
    }
}
