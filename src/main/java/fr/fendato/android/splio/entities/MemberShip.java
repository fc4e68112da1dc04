/*
 * Gson target for getContactLoyalty. It holds a member's card, point balances and join dates, with
 * Contact, Program and Tier parsed as nested objects. Dates stay raw strings that nothing here
 * parses.
 */
package fr.fendato.android.splio.entities;

public class MemberShip {
    String birthday;
    String card_code;
    String card_expire_at;
    String computed_at;
    int id;
    Contact individual;
    Program program;
    String program_joined_at;
    /**
     * Primitive doubles read 0.0 when the JSON lacks the key, so a zero balance and a missing one
     * look the same; id likewise reads 0.
     */
    double q_point;
    double nq_point;
    Tier tier;
    String tier_joined_at;

    public String getBirthday() {
        return birthday;
    }

    public String getCard_code() {
        return card_code;
    }

    public String getCard_expire_at() {
        return card_expire_at;
    }

    public String getComputed_at() {
        return computed_at;
    }

    public int getId() {
        return id;
    }

    public Contact getIndividual() {
        return individual;
    }

    public double getNq_point() {
        return nq_point;
    }

    public Program getProgram() {
        return program;
    }

    public String getProgram_joined_at() {
        return program_joined_at;
    }

    public double getQ_point() {
        return q_point;
    }

    public Tier getTier() {
        return tier;
    }

    public String getTier_joined_at() {
        return tier_joined_at;
    }
}
