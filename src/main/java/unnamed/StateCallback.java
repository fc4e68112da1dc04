package unnamed;

/**
 * Gives the signature of the last store state (STORESTATE) of a till session, for the printer
 * kind given (DelegatingCallback).
 */
public interface StateCallback {
    String buildStoreState(int stateId, int printerKind);
}
