/*
 * Page wrapper for getContactRewards. elements is final and starts empty, so it holds an empty
 * list when the reply has no elements key.
 */
package fr.fendato.android.splio.entities;

import java.util.ArrayList;
import java.util.List;

public class Rewards {
    int per_page;
    int current_page;
    int count_element;
final List<RewardItem> elements = new ArrayList<>();

    public List<RewardItem> getElements() {
        return elements;
    }

    public int getPer_page() {
        return per_page;
    }
}
