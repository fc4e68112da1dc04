/*
 * Abstract class that adds no members, so subclasses reach StringUtils2's members through it.
 */
package unnamed;

public abstract class BaseUtils extends StringUtils2 {}
