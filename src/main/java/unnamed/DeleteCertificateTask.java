/*
 * Callable that deletes the certificate object held in one slot, using the source that the
 * provider yields, and returns Boolean.TRUE once the delete call returns.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeleteCertificateTask implements Callable {
    public final Result2 provider;
    public final CertificateSlot slot;

    public DeleteCertificateTask(Result2 provider, CertificateSlot slot) {
        this.provider = provider;
        this.slot = slot;
    }

    @Override
    public final Object call() {
        ResultSource source = (ResultSource) this.provider.getValue();
        // Throws NullPointerException before logging if the provider yields null.
        source.getClass();
        Logger2 logger = ResultSource.LOGGER;
        CertificateSlot slot = this.slot;
        HexEncoder.logDebug(logger, "Deleting certificate in slot {}", slot);
        // Only the slot's object id is passed; errors from deleteObject reach the caller of
        // call().
        source.deleteObject(slot.objectId, null);
        return Boolean.TRUE;
    }
}
