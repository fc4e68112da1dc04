/*
 * Loyalty tier nested in MemberShip, with its entry and downgrade thresholds and point
 * multipliers. These are primitives that read 0 or false when the JSON omits the key.
 */
package fr.fendato.android.splio.entities;

public class Tier {
    int id;
    String name;
    /**
     * Thresholds and multipliers are ints, so a fractional JSON number such as 1.5 makes Gson fail
     * the whole parse rather than truncate it.
     */
    int entry_threshold;
    int downgrade_threshold;
    int multiplier_q_points;
    int multiplier_nq_points;
    boolean is_point_based;
    String created_at;
    String updated_at;

    public String getCreated_at() {
        return created_at;
    }

    public int getDowngrade_threshold() {
        return downgrade_threshold;
    }

    public int getEntry_threshold() {
        return entry_threshold;
    }

    public int getId() {
        return id;
    }

    public int getMultiplier_nq_points() {
        return multiplier_nq_points;
    }

    public int getMultiplier_q_points() {
        return multiplier_q_points;
    }

    public String getName() {
        return name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isIs_point_based() {
        return is_point_based;
    }
}
