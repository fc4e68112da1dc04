/*
 * Merges entries from a preferences snapshot into an existing ScopeValue map without overwriting
 * it. invoke stores both inputs on a fresh instance and runs invokeSuspend at once. The body reads
 * every stored entry, keeps those allowed by the snapshot's key set, and drops any key the target
 * already has. It then copies the target and adds the remaining entries of six supported value
 * types. The result is a new ScopeValue built with true, while the working copy uses false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class PreferencesLoader extends SuspendLambda implements TriFunction {

    public PreferencesSnapshot preferences;
    public ScopeValue keys;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Each call builds its own instance, so the snapshot and target sit in that instance's
        // fields rather than in the shared factory object; 3 is the arity passed to SuspendLambda.
        PreferencesLoader suspend = new PreferencesLoader(3, (Continuation2) p3);
        suspend.preferences = (PreferencesSnapshot) p1;
        suspend.keys = (ScopeValue) p2;
        // The body never returns a suspension marker, so this call yields the finished ScopeValue
        // directly.
        return suspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineState2 coroutine_suspended = CoroutineState2.COROUTINE_SUSPENDED;
        StringUtils3.throwOnFailure($result);
        PreferencesSnapshot preferencesSnapshot = this.preferences;
        ScopeValue preferencesSnapshot2 = this.keys;
        // These are the names of keys already present in the target map; later, any snapshot entry
        // with one of these names is skipped.
        Set map = preferencesSnapshot2.asMap().keySet();
        int copy = CollectionUtils.collectionSizeOrDefault(map, 10);
        ArrayList arrayList = new ArrayList<>(copy);
        Iterator iterator = map.iterator();
        while (iterator.hasNext()) {
            arrayList.add(((NameKey) iterator.next()).value);
        }
        Map preferences2 = preferencesSnapshot.prefs.getAll();
        preferences2.getClass();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator iterator2 = preferences2.entrySet().iterator();
        while (true) {
            boolean has = iterator2.hasNext();
            boolean b = true;
            if (!has) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator2.next();
            String o = (String) entry.getKey();
            // A null key set applies no filter, so every stored entry passes; otherwise only the
            // listed keys go on to the merge.
            Set set = preferencesSnapshot.keys;
            if (set != null) {
                boolean contains = set.contains(o);
                b = contains;
            }
            if (b) {
                linkedHashMap.put(entry.getKey(), entry.getValue());
            }
        }
        // This second pass keeps the entry order and replaces each Set value with the set
        // IterableUtils.toSet returns for it; other values pass through unchanged.
        int i = MapUtils.mapCapacity(linkedHashMap.size());
        LinkedHashMap linkedHashMap2 = new LinkedHashMap<>(i);
        Iterator<Map.Entry<Object, Object>> iterator3 = linkedHashMap.entrySet().iterator();
        while (iterator3.hasNext()) {
            Map.Entry<Object, Object> entry = iterator3.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Set) {
                value = IterableUtils.toSet((Iterable) value);
            }
            linkedHashMap2.put(key, value);
        }
        LinkedHashMap linkedHashMap3 = new LinkedHashMap();
        Iterator<Map.Entry<Object, Object>> iterator4 = linkedHashMap2.entrySet().iterator();
        while (iterator4.hasNext()) {
            Map.Entry<Object, Object> entry = iterator4.next();
            // Existing target values always win. Example with no key filter: target {a=1} and
            // snapshot {a=2, b=3} end as {a=1, b=3}.
            if (!arrayList.contains((String) entry.getKey())) {
                linkedHashMap3.put(entry.getKey(), entry.getValue());
            }
        }
        Map asMap = preferencesSnapshot2.asMap();
        // The working copy starts from a copy of the target's entries, so the shown steps only
        // read the input ScopeValue.
        LinkedHashMap linkedHashMap4 = new LinkedHashMap<>(asMap);
        ScopeValue mutablePreferences = new ScopeValue(linkedHashMap4, false);
        Iterator<Map.Entry<Object, Object>> iterator5 = linkedHashMap3.entrySet().iterator();
        while (iterator5.hasNext()) {
            Map.Entry<Object, Object> entry = iterator5.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Only Boolean, Float, Integer, Long, String and Set values are added; an entry of any
            // other type is dropped without notice.
            if (value instanceof Boolean) {
                key.getClass();
                mutablePreferences.setPreferenceValue(new NameKey(key), value);
            } else if (value instanceof Float) {
                key.getClass();
                mutablePreferences.setPreferenceValue(new NameKey(key), value);
            } else if (value instanceof Integer) {
                key.getClass();
                mutablePreferences.setPreferenceValue(new NameKey(key), value);
            } else if (value instanceof Long) {
                key.getClass();
                mutablePreferences.setPreferenceValue(new NameKey(key), value);
            } else if (value instanceof String) {
                key.getClass();
                mutablePreferences.setPreferenceValue(new NameKey(key), value);
            } else {
                if (value instanceof Set) {
                    key.getClass();
                    mutablePreferences.setPreferenceValue(new NameKey(key), (Set<String>) value);
                }
            }
        }
        Map asMap2 = mutablePreferences.asMap();
        LinkedHashMap linkedHashMap5 = new LinkedHashMap<>(asMap2);
        // The returned map is a further copy of the working map, built with true as its second
        // argument.
        return new ScopeValue(linkedHashMap5, true);
    }

    public PreferencesLoader(int p, Continuation2 p2) {
        super(p, p2);
    }
}
