/*
 * Returns a new, empty ArrayList on every call to a(), so no two callers share a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class EmptyCollectionProvider extends ov0 {
    public EmptyCollectionProvider(ElementAdapter elementAdapter) {
        super(elementAdapter);
    }

    @Override
    public final Collection a() {
        return new ArrayList();
    }
}
