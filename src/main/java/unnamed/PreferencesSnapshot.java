/*
 * Pairing of a SharedPreferences instance with a set of key names; both references are final, and
 * the set is stored as passed.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

public final class PreferencesSnapshot {
    public final SharedPreferences prefs;

    public final Set<String> keys;

    public PreferencesSnapshot(SharedPreferences prefs, Set<String> keys) {
        this.prefs = prefs;
        this.keys = keys;
    }
}
