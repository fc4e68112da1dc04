/*
 * Abstract subclass that adds no members to TextUtils2.
 */
package unnamed;

public abstract class BaseSpec extends TextUtils2 {}
