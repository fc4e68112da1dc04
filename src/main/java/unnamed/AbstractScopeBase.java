/*
 * Abstract class that adds nothing to StringUtils2; subclasses inherit its members directly.
 */
package unnamed;

public abstract class AbstractScopeBase extends StringUtils2{
}
