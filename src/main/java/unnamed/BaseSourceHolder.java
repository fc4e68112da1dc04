/*
 * Base stream that keeps its StreamSource, fixed at construction, for subclasses.
 */
package unnamed;

public abstract class BaseSourceHolder
	extends BaseStream {

	public final StreamSource source;

	public BaseSourceHolder(StreamSource source)
	{
		this.source = source;
	}
}
