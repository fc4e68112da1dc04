/*
 * Wraps any object by passing it unchanged to BaseHolder.
 */
package unnamed;

public final class ObjectHolder extends BaseHolder
{
	public ObjectHolder(Object value)
	{
		super(value);
	}
}
