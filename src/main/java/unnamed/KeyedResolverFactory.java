/*
 * Finds class data by key. The constructor indexes every entry of a class table under the key that
 * scope resolves from the entry's name index. findClassData builds a ClassData from the matching
 * entry, scope, scopeProvider and the SourceFile that invoker returns for the key. It returns null
 * when no entry has that key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public final class KeyedResolverFactory implements ClassDataFinder {
    public final NameResolver scope;
    public final ScopeProvider scopeProvider;
    public final DefaultFormat invoker;
    public final LinkedHashMap<ClassKey, ClassEntry> entriesByKey;

    public KeyedResolverFactory(ClassTable table,
                         NameResolver scope,
                         ScopeProvider scopeProvider,
                         DefaultFormat invoker) {
        this.scope = scope;
        this.scopeProvider = scopeProvider;
        this.invoker = invoker;
        // Index every class entry by the key resolved from its name index.
        List<ClassEntry> entries = table.entries;
        int capacity = MapUtils.mapCapacity(CollectionUtils.collectionSizeOrDefault(entries, 10));
        // The map capacity is derived from the entry count but never drops below 16.
        LinkedHashMap<ClassKey, ClassEntry> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (ClassEntry entry : entries) {
            // If two entries resolve to the same key, the later one replaces the earlier but keeps
            // the earlier's place in iteration order.
            map.put(DialogUtils.getClassKey(this.scope, entry.nameIndex), entry);
        }
        entriesByKey = map;
    }

    @Override
    public final ClassData findClassData(ClassKey key) {
        // Throws NullPointerException for a null key before the lookup.
        key.getClass();
        ClassEntry source = entriesByKey.get(key);
        if (source == null) {
            return null;
        }
        // invoker is called only for keys that have an entry.
        SourceFile preps = (SourceFile) invoker.invoke(key);
        return new ClassData(scope, source, scopeProvider, preps);
    }
}
