/*
 * Registers a JCA service of type KeyAgreement named ECDH under the given class name, without
 * aliases; each newInstance call ignores its argument and wraps the shared engine in a new
 * EcdhKeyAgreementSpi.
 */
package unnamed;

import java.security.Provider;
import java.util.Map;

public final class EcdhKeyAgreementService extends Provider.Service {
    public final KeyAgreementEngine spi;

    public EcdhKeyAgreementService(CryptoProvider provider, String cls, Map attributes, KeyAgreementEngine spi) {
        super(provider, "KeyAgreement", "ECDH", cls, null, attributes);
        this.spi = spi;
    }

    @Override
    public final Object newInstance(Object ctrParamObj) {
        return new EcdhKeyAgreementSpi(this.spi);
    }
}
