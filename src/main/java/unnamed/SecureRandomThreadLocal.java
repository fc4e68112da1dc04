/*
 * Gives each thread its own SecureRandom and draws one value immediately, so seeding happens at
 * creation.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomThreadLocal extends ThreadLocal {
    @Override
    public final Object initialValue() {
        Random secureRandom = new SecureRandom();
        secureRandom.nextLong();
        return secureRandom;
    }
}
