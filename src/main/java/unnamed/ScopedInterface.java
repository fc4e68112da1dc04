/*
 * Interface extending FunctionBase without adding any members.
 */
package unnamed;

public interface ScopedInterface extends FunctionBase {
}
