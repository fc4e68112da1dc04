package unnamed;

import java.util.Map;

/**
 * Hands objects from one screen to the next inside the process, keyed by the receiver's key (the
 * Vision 360 screen leaves the customer's rewards to burn under the customer number, the till picks
 * them up and removes them). Created on first use by whichever side comes first.
 */
public final class LocalParcelManager {
    public static LocalParcelManager instance;

    public Map<Object, Object> objects;
}
