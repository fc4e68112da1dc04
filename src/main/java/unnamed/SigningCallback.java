/*
 * Callback that takes each Outcome it receives and builds a SigningTask from it together with the
 * stored key, algorithm, key store, provider config and certificate. It wraps that task with
 * Outcome.wrap and adds it to the shared queue. The queue is bounded, and add throws
 * IllegalStateException when it is full instead of blocking.
 */
package unnamed;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Wraps each delivered {@link Outcome} in a {@link SigningTask} and puts the wrapped
 * outcome on the queue.
 */
public final class SigningCallback implements ResultCallback6 {
    public final ArrayBlockingQueue queue;
    public final PrivateKey privateKey;
    public final SignatureAlgorithm signer;
    public final KeyStoreState keyStore;
    public final ProviderConfig provider;
    public final X509Certificate certificate;

    public SigningCallback(
        ArrayBlockingQueue queue,
        PrivateKey privateKey,
        SignatureAlgorithm signer,
        KeyStoreState keyStore,
        ProviderConfig provider,
        X509Certificate certificate
    ) {
        this.queue = queue;
        this.privateKey = privateKey;
        this.signer = signer;
        this.keyStore = keyStore;
        this.provider = provider;
        this.certificate = certificate;
    }

    @Override
    public final void invoke(Object obj) {
        // The argument must be an Outcome, or the cast throws ClassCastException.
        var result = (Outcome) obj;
        var signed = Outcome.wrap(new SigningTask(result, this.privateKey, this.signer, this.keyStore, this.provider,
            this.certificate));
        this.queue.add(signed);
    }
}
