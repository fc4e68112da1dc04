/*
 * Walks a map whose keys are IdentityWeakReference objects, skipping cleared ones, and yields a
 * PairEntry of each live key and its entry. It always looks one entry ahead: the constructor and
 * each next() call advance. Because nextKey holds a strong reference, a key seen by hasNext cannot
 * be collected before next returns it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class WeakKeyIterator implements Iterator {
	
	public final Iterator iterator;
	public Object nextKey;
	public Map.Entry entry;

	public WeakKeyIterator(ScopeReferenceCleaner scopeReferenceCleaner, Iterator iterator) {
		this.iterator = iterator;
		this.advance();
	}

	// Moves to the next entry whose weakly held key is still alive
	public final void advance() {
		while(true) {
			if(this.iterator.hasNext()) {
				this.entry = (Map.Entry)this.iterator.next();
				IdentityWeakReference roleBox = (IdentityWeakReference)entry.getKey();

				this.nextKey = roleBox.get();

				if(this.nextKey == null) {
					continue;
				}
			}
			else {
				this.entry = null;
				this.nextKey = null;
			}

			return;
		}
	}

	@Override
	public final boolean hasNext() {
		return this.nextKey != null;
	}

	@Override
	public final Object next() {
		Object key = this.nextKey;

		if(this.nextKey != null) {
			try {
				// The finally block advances only after the pair has been built from the current
				// key and entry.
				return new PairEntry(key, this.entry);
			}
			finally {
				this.advance();
			}
		}
		else {
			ExceptionThrowers.throwNoSuchElement();

			return null;
		}
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
