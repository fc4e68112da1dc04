/*
 * Function type that takes two objects and returns one object.
 */
package unnamed;

public interface SuspendFunction extends FunctionBase {
    Object invoke(Object p1, Object p2);
}
