/*
 * Static helpers that build et0 values from a StandardIds package plus a name passed through
 * wc4.e, and invert a LinkedHashMap so each value points back to its key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ClassIds {

    public static final et0 fromCoreName(String className) {
        return new et0(StandardIds.langPackage, wc4.e(className));
    }

    public static final et0 fromCollectionsName(String className) {
        return new et0(StandardIds.collectionsPackage, wc4.e(className));
    }

    /**
     * Walks the source in insertion order, so when two keys share a value the later key wins and
     * the result can hold fewer entries than the source. The capacity never drops below 16: a
     * computed 5 becomes 16, while 40 stays 40.
     */
    public static final LinkedHashMap invertMap(LinkedHashMap sourceMap) {
        Iterable entrySet = sourceMap.entrySet();
        int initialCapacity = l54.U0(rv0.S(entrySet, 10));

        LinkedHashMap result = new LinkedHashMap<Object, Object>(
            initialCapacity < 16 ? 16 : initialCapacity
        );

        for (Object entry : entrySet) {
            Map.Entry mapEntry = (Map.Entry) entry;
            result.put(mapEntry.getValue(), mapEntry.getKey());
        }
        return result;
    }

    public static final et0 nestedClassId(wc4 className) {
        // The package comes from StandardIds.arrayClassId.g(), and the name joins className.c()
        // with the c() string of arrayClassId.i().
        return new et0(
            StandardIds.arrayClassId.g(),
            wc4.e(className.c() + StandardIds.arrayClassId.i().c())
        );
    }

    public static final et0 fromUtilName(String className) {
        return new et0(StandardIds.utilPackage, wc4.e(className));
    }

    public static final et0 toArrayClassId(et0 source) {
        return new et0(
            StandardIds.langPackage,
            wc4.e("U" + source.i().c())
        );
    }

    static {
        new qr2("java.lang").c(wc4.e("annotation"));
    }
}
