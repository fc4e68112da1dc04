/*
 * Registers a Signature service under the name NONEwithECDSA for the given provider, with no
 * aliases. Each instance request builds a new EcdsaSignatureSpi around the same signer.
 */
package unnamed;

import java.security.Provider;
import java.util.Map;

public final class EcdsaSignatureService extends Provider.Service {
    public final ResultCallback6 signer;

    public EcdsaSignatureService(
            SignatureProvider provider, String className, Map properties, ResultCallback6 signer) {
        super(provider, "Signature", "NONEwithECDSA", className, null, properties);
        this.signer = signer;
    }

    @Override
    public final Object newInstance(Object constructorParameter) {
        return new EcdsaSignatureSpi(signer);
    }
}
