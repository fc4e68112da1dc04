/*
 * Returns the delegate's result as a List, or the shared empty list when the delegate throws
 * SSLPeerUnverifiedException; any other exception from the delegate propagates to the caller.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CheckedSessionPeers
        implements Supplier {
    public final Supplier delegate;

    public CheckedSessionPeers(Supplier supplier) {
        this.delegate = supplier;
    }

    @Override
    public final Object invoke() {
        Supplier supplier = this.delegate;
        try {
            // lets the catch below compile: the supplier throws this checked exception undeclared
            if (false) {
                throw (SSLPeerUnverifiedException) null;
            }
            // The cast fails with ClassCastException if the delegate returns something other than
            // a List.
            return (List) supplier.invoke();
        } catch (SSLPeerUnverifiedException notVerified) {
            return EmptyCollections.EMPTY_LIST;
        }
    }
}
