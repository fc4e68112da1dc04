/*
 * Tests whether a function descriptor matches a stack entry.
 */
package unnamed;

public interface RouteMatcher {
    boolean matches(FunctionDescriptor augmentTable, StackEntry stacktraceElement);
}
