/*
 * Single-method callback that maps one object to another.
 */
package unnamed;

public interface Function {
    Object apply(Object obj);
}
