/*
 * A JCA Provider.Service whose newInstance ignores its parameter and returns an
 * RsaSignatureEngine.
 */
package unnamed;

import java.security.Provider;
import java.util.List;
import java.util.Map;

public final class RsaProviderService extends Provider.Service {
    public RsaProviderService(Provider provider, String type, String algorithm, String className, List aliases, Map attributes) {
        super(provider, type, algorithm, className, aliases, attributes);
    }

    @Override
    public final Object newInstance(Object constructorParameter) {
        SignatureEngine.Algorithm algorithm = SignatureEngine.Algorithm.RSA;
        // Each call creates a new engine, so callers never share an instance.
        return new RsaSignatureEngine();
    }
}
