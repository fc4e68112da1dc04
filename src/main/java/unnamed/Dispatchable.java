/*
 * Extends FunctionBase without adding any methods of its own.
 */
package unnamed;

public abstract interface Dispatchable extends FunctionBase { }
