/*
 * One reward attribution of Rewards.elements. It holds the status and the earned, expiry and burn
 * timestamps as raw strings, plus the nested Reward, Program and Store.
 */
package fr.fendato.android.splio.entities;

public class RewardItem {
    String external_id;
    String card_code;
    String earned_at;
    String expired_at;
    String status;
    String burned_at;
    Reward reward;
    Program program;
    Store store;

    /**
     * Null when the JSON has no burned_at key.
     */
    public String getBurned_at() {
        return burned_at;
    }

    public String getCard_code() {
        return card_code;
    }

    public String getEarned_at() {
        return earned_at;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public String getExternal_id() {
        return external_id;
    }

    public Reward getReward() {
        return reward;
    }

    public String getStatus() {
        return status;
    }
}
