/*
 * Checks a server certificate chain for a host through X509TrustManagerExtensions and returns the
 * chain that the platform accepts. The input list is copied into an array first. Equality and hash
 * depend only on the identity of the wrapped trust manager, so two checkers over the same trust
 * manager are equal whatever their extensions object.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains through the platform's {@link X509TrustManagerExtensions}.
 */
public final class TrustManagerChecker extends DialogHelper {
    public final X509TrustManager trustManager;
    public final X509TrustManagerExtensions extensions;

    public TrustManagerChecker(X509TrustManager trustManager, X509TrustManagerExtensions extensions) {
        this.trustManager = trustManager;
        this.extensions = extensions;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TrustManagerChecker trustManagerChecker && trustManagerChecker.trustManager == this.trustManager;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.trustManager);
    }

    @Override
    public final List checkTrusted(String host, List chain) {
        X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
        try {
            // The auth type is always "RSA", whatever certificates the chain holds.
            return this.extensions.checkServerTrusted(certificates, "RSA", host);
        } catch (CertificateException e) {
            // A rejected chain becomes an SSLPeerUnverifiedException that keeps the
            // CertificateException as its cause. It is thrown through sneakyThrow so that a
            // checked exception leaves a method that does not declare it.
            SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(e.getMessage());
            exception.initCause(e);
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
