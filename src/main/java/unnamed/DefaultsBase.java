/*
 * Base for ArgsBase subclasses that pass null for all three arguments.
 */
package unnamed;

public abstract class DefaultsBase extends ArgsBase
{
    protected DefaultsBase()
    {
        super(null, null, null);
    }
}
