/*
 * Collects items in one list and acts on them according to kind. flush calls onFlush on every item
 * in order. onServiceConnected calls onConnected on every item, except for kind 2, which only
 * logs. build turns key/value pairs appended by put2 into a KeyValueArray. Every item must be a
 * Callback for the first two uses, and the list must alternate TypeNameKey and value for build.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;

public final class ListBuilder implements StringPutter, Lifecycle {

    public static ListBuilder EMPTY_PUT;
    public static ListBuilder EMPTY_ADD;
    public static ListBuilder EMPTY_CONNECT;

    public final int kind;

    public ArrayList items;

    /**
     * This constructor leaves items null, so every method here needs items set before it is
     * called.
     */
    public ListBuilder(int kind, boolean ignored) {
        this.kind = kind;
    }

    /**
     * Every kind gets a new empty list, so the switch does not change the result.
     */
    public ListBuilder(int kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.items = new ArrayList<>();
                return;
            default:
                items = new ArrayList<>();
                return;
        }
    }

    /**
     * Kinds 1, 2, 3 and any other kind all loop the same way; a ClassCastException stops the loop
     * at the first item that is not a Callback.
     */
    @Override
    public void flush() {
        switch(kind) {
            case 2:
                ArrayList items = this.items;
                int i = 0;
                for(; i < items.size(); ++i) {
                    ((Callback) items.get(i)).onFlush();
                }
                return;
            case 3:
                items = this.items;
                i = 0;
                for(; i < items.size(); ++i) {
                    ((Callback) items.get(i)).onFlush();
                }
                break;
            case 1:
            default:
                items = this.items;
                i = 0;
                for(; i < items.size(); ++i) {
                    ((Callback) items.get(i)).onFlush();
                }
        }
    }

    public KeyValueArray build() {
        ArrayList items = this.items;
        // A list that holds exactly one pair with a non-null key keeps its order and skips the key
        // check. Any other list is sorted by KEY_ORDER. For example, [k1, v1] is passed through
        // unchanged, while [k1, v1, k2, v2] is sorted.
        if(items.size() == 2
           && items.get(0) != null) {
            return new KeyValueArray(items.toArray());
        }
        else {
            Object[] result = items.toArray();
            Comparator ordering = KeyValueArray.KEY_ORDER;
            int i = 0;
            // keys sit at even positions; keys with an empty name are dropped
            while(i < result.length) {
                TypeNameKey key = (TypeNameKey) result[i];
                if(key != null
                   && key.name.isEmpty()) {
                    // Only the key slot is cleared; its value stays in the array at the next odd
                    // position.
                    result[i] = null;
                }
                i += 2;
            }
            return new KeyValueArray(result, KeyValueArray.KEY_ORDER);
        }
    }

    /**
     * A pair is added only when the key is non-null, the key name is not empty and the value is
     * non-null. Adding both or neither keeps keys at even positions, which build relies on.
     */
    public ListBuilder put2(TypeNameKey key, Object value) {
        ArrayList items = this.items;
        if(key != null
           && !key.name.isEmpty()
           && value != null) {
            ValueType type = ValueType.STRING;
            items.add(key);
            items.add(value);
        }
        return this;
    }

    @Override
    public void onServiceConnected(Event2 event) {
        // Kind 2 only writes a log line and calls back no items.
        switch(kind) {
            case 2:
                Log.i("POSSDK_JposEntryPopulatorClient", "service connected");
                return;
            case 3:
                ArrayList items = this.items;
                int i = 0;
                for(; i < items.size(); ++i) {
                    ((Callback) items.get(i)).onConnected();
                }
                return;
            case 1:
            default:
                items = this.items;
                i = 0;
                for(; i < items.size(); ++i) {
                    ((Callback) items.get(i)).onConnected();
                }
        }
    }
}
