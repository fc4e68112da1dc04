package unnamed;

import javax.mail.QuotaAwareStore;
import javax.mail.Store;

/**
 * Base <code>Store</code> with quota support, created without a session or URL.
 */
public abstract class QuotaMailStore extends Store implements QuotaAwareStore {

	/**
	 * No session or URL is supplied, so subclasses must not depend on either.
	 */
	protected QuotaMailStore() {
		super(null, null);
	}

}
