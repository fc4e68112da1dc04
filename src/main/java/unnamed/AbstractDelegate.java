/*
 * Abstract subclass of BaseDelegate2 that adds no members or behaviour.
 */
package unnamed;

public abstract class AbstractDelegate extends BaseDelegate2
{
}
