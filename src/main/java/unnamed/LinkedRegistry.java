package unnamed;

import java.util.LinkedHashMap;

/**
 * Backed by a LinkedHashMap so that entries preserve insertion order.
 */
public final class LinkedRegistry extends ViewModelBase {

    /**
     * Raw LinkedHashMap, so iteration follows insertion order and keys and values are unchecked.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
}
