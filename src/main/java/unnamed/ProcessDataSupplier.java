/*
 * Supplies, on each invoke, the value field of the ProcessData2 that the sessions manager's
 * e.getValue() returns, read fresh every call.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

public final class ProcessDataSupplier implements Supplier {
    public final ProcessDataManagerImpl dataManager;

    public ProcessDataSupplier(ProcessDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final Object invoke() {
        return ((ProcessData2) dataManager.e.getValue()).value;
    }
}
