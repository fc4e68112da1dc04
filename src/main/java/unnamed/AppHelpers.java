/*
 * Adds nothing to StringUtils2 and only supplies an abstract subtype of it.
 */
package unnamed;

public abstract class AppHelpers extends StringUtils2
{
}
