/*
 * Function type taking four untyped arguments and returning an untyped result.
 */
package unnamed;

public interface QuadArgInvoker extends FunctionBase {
    Object invoke(Object first, Object second, Object third, Object fourth);
}
