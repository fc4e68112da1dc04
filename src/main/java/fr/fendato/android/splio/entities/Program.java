/*
 * Loyalty program settings nested in MemberShip and RewardItem. Gson fills each field by name.
 * Numeric settings such as max_q_points are kept as strings that callers must parse themselves,
 * and only the name is exposed.
 */
package fr.fendato.android.splio.entities;

public class Program {
    String end_at;
    int id;
    String updated_at;
    String created_at;
    String user;
    String status;
    String use_all_orders;
    String downgrade_nb_rank;
    String max_q_points;
    String max_nq_points;
    String default_q_points_validity_id_period;
    String default_q_points_validity_days;
    String default_nq_points_validity_id_period;
    String default_nq_points_validity_days;
    String default_q_points_holding_days;
    String default_nq_points_holding_days;
    String default_points_to_amount_ratio;
    String type;
    String rounding_type;
    String description;
    String name;
    String auto_generated_card_code;
    String start_at;
    String cascading;

    public String getName() {
        return name;
    }
}
