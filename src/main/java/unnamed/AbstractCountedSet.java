package unnamed;

import java.util.AbstractSet;
import java.util.Set;

/**
 * A {@link Set} whose size is supplied by {@link #computeSize()}.
 */
public abstract class AbstractCountedSet extends AbstractSet implements Set,
		MutableSetMarker
{
	public AbstractCountedSet()
	{
	}

	/**
	 * size() delegates to this on every call, so it must be cheap and consistent with iteration.
	 */
	public abstract int computeSize();

	@Override
	public final int size()
	{
		return computeSize();
	}

	// the argument is ignored
	public AbstractCountedSet(int i)
	{
	}
}
