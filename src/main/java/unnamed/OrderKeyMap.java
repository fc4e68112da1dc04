/*
 * KeyValueMap built over a flat entries array, optionally ordered by a comparator. KEY_ORDER
 * compares entries by whatever KeyExtractor(1) extracts from them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public final class OrderKeyMap extends KeyValueMap implements KeyedCollection
{
    public static final Comparator KEY_ORDER
        = Comparator.comparing(new KeyExtractor(1));

    static
    {
        ArrayList list = new ArrayList<>();
        int size = list.size();
        int i = 0;

        if (size == 2 && list.get(0) != null)
        {
            list.toArray();
        }
        else
        {
            Object[] entries = list.toArray();

            // Keys sit at the even positions; keys with an empty name are cleared
            for (; i < entries.length; i += 2)
            {
                TypeNameKey key = (TypeNameKey) entries[i];

                if (key != null && key.name.isEmpty())
                {
                    entries[i] = null;
                }
            }

            // The cleaned array is sorted with KEY_ORDER, since this constructor passes that
            // comparator up to KeyValueMap.
            new OrderKeyMap(entries, KEY_ORDER);
        }
    }

    public OrderKeyMap(Object[] entries)
    {
        super(entries);
    }

    public OrderKeyMap(Object[] entries, Comparator comparator)
    {
        super(entries, comparator);
    }
}
