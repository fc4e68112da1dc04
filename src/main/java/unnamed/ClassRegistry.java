/*
 * Looks up a RawMessageInfo for a class and reports whether a class has one.
 */
package unnamed;

public interface ClassRegistry {
    RawMessageInfo findEntry(Class clazz);

    boolean hasEntry(Class clazz);
}
