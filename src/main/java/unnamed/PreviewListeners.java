package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera preview screens that listen to the decoder while they are started.
 */
public final class PreviewListeners {

    public static final List<PreviewListener> listeners = Collections.synchronizedList(new ArrayList<>());

    /** Forgets every listener. */
    public static void reset() {
        listeners.clear();
    }
}
