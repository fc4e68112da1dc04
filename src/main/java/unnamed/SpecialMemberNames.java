/*
 * Builds static lookup tables for enum name and ordinal, collection and map size, array length,
 * and map keys, values and entries, each mapped to a member name. From that table it derives a
 * reverse grouping from each member name to the set of short names that map to it, the set of
 * qualified names, and the set of their short names. All tables are computed once, in the static
 * initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SpecialMemberNames {
  /**
   * Keys are qualified names under the enum, collection, map and array types, and values are the
   * member names they map to; for example, map keys maps to keySet and map entries to entrySet.
   */
  public static final Map specialNameToKey = MapUtils.mapOf(new KeyPair(StandardNames.ENUM.child(Name.identifier("name")).toSafe(), Name.identifier("name")), new KeyPair(StandardNames.ENUM.child(Name.identifier("ordinal")).toSafe(), Name.identifier("ordinal")), new KeyPair(StandardNames.COLLECTION.child(Name.identifier("size")), Name.identifier("size")), new KeyPair(StandardNames.MAP.child(Name.identifier("size")), Name.identifier("size")), new KeyPair(StandardNames.ARRAY.child(Name.identifier("length")).toSafe(), Name.identifier("length")), new KeyPair(StandardNames.MAP.child(Name.identifier("keys")), Name.identifier("keySet")), new KeyPair(StandardNames.MAP.child(Name.identifier("values")), Name.identifier("values")), new KeyPair(StandardNames.MAP.child(Name.identifier("entries")), Name.identifier("entrySet")));
  public static final LinkedHashMap keyToSpecialNames;
  public static final Set specialKeys;
  public static final Set specialNames;

  static {
    Iterable<Map.Entry> entries = specialNameToKey.entrySet();

    // Pairs each qualified name's short name with the member name it maps to.
    ArrayList shortNamePairs = new ArrayList<>(CollectionUtils.sizeOrDefault(entries, 10));

    for (Map.Entry entry : entries) {
      shortNamePairs.add(new KeyPair(((FqName) entry.getKey()).shortName(), entry.getValue()));
    }

    // Group the short member names by the name they map to.
    LinkedHashMap grouped = new LinkedHashMap<>();

    for (KeyPair keyPair : (ArrayList<KeyPair>) shortNamePairs) {
      Name key = (Name) keyPair.second;
      Object value = grouped.get(key);
      if (value == null) {
        value = new ArrayList<>();
        grouped.put(key, value);
      }
      ((List) value).add((Name) keyPair.first);
    }

    // Example: collection size and map size both map to size with short name size, so size maps to
    // the one-element set {size}, and keySet maps to {keys}.
    LinkedHashMap result = new LinkedHashMap<>(MapUtils.mapCapacity(grouped.size()));

    for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
      Object key = entry.getKey();
      Iterable names = (Iterable) entry.getValue();
      // Converting to a set drops duplicate short names, as in the size case.
      result.put(key, ListUtils.toSet(ListUtils.toList(names)));
    }

    keyToSpecialNames = result;
    specialKeys = specialNameToKey.keySet();

    ArrayList shortNames = new ArrayList<>(CollectionUtils.sizeOrDefault(specialKeys, 10));
    Iterator iterator = specialKeys.iterator();
    while (iterator.hasNext()) {
      shortNames.add(((FqName) iterator.next()).shortName());
    }

    // Short names of all keys, without duplicates: size appears once even though two types have
    // it.
    specialNames = ListUtils.toSetOf(shortNames);
  }
}
