/*
 * Declares a three-argument function that returns a result, extending FunctionBase.
 */
package unnamed;

public interface TriFunction<T1, T2, T3, R> extends FunctionBase {
    R apply(T1 arg1, T2 arg2, T3 arg3);
}
