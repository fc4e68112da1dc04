/*
 * Maps a Rewards value to an android Pair with the Contact given at construction.
 */
package unnamed;

import android.util.Pair;

import fr.fendato.android.splio.entities.Contact;
import fr.fendato.android.splio.entities.Rewards;

public final class ContactRewardsMapper implements ApplyFunction {
    public final Object close;

    /**
     * The helper argument is not kept.
     */
    public ContactRewardsMapper(MiscHelpers helper, Object obj) {
        this.close = obj;
    }

    public ContactRewardsMapper(Object obj) {
        this.close = obj;
    }

    @Override
    public Object apply(Object o) {
        Rewards rewards = (Rewards) o;
        // Fails with ClassCastException if the stored object is not a Contact.
        return new Pair((Contact) this.close, rewards);
    }
}
