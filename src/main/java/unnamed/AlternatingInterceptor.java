/*
 * Passes each incoming ChainNode on inside a new EventBus2 and ChainResult, alternating between
 * wrapping it in a NodeWrapper and passing it as is.
 */
package unnamed;

public final class AlternatingInterceptor extends ObserverHub {


    /**
     * Starts false, so the first call passes the node unwrapped, the second wraps it, and so on.
     */
    public boolean toggle;


    // Every other call wraps the node before handing it on
    @Override
    public ChainResult
    intercept(final ChainNode parent) {

        if (toggle) {
            toggle = false;
            return new ChainResult(new EventBus2(
                    new NodeWrapper(parent)));
        }
        else {
            toggle = true;
            return new ChainResult(new EventBus2(
                    parent));
        }
    }


    public AlternatingInterceptor(final CallFactory callFactory) {
        super(callFactory);
    }
}
