/*
 * Supplies the children of a given element as an Iterable.
 */
package unnamed;

public interface ChildIterable<T> {
    Iterable<T> iterateChildren(T t);
}
