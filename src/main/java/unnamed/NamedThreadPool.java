/*
 * Passes the given ThreadFactory to ThreadPoolBase and adds nothing of its own.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadPool extends ThreadPoolBase {

	public NamedThreadPool(ThreadFactory threadFactory) {
		super(threadFactory);
	}
}
