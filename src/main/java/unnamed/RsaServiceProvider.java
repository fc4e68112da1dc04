/*
 * JCA service whose newInstance ignores its parameter and returns a new RsaSpi on every call. The
 * constructor passes the registration details unchanged to Provider.Service.
 */
package unnamed;

import java.security.Provider;
import java.util.List;
import java.util.Map;

public final class RsaServiceProvider extends Provider.Service {
   @Override
   public final Object newInstance(Object constructorParameter) {
      KeyAlgorithms.Algorithm algorithm = KeyAlgorithms.Algorithm.RSA;
      return new RsaSpi();
   }

   public RsaServiceProvider(Provider provider, String type, String algorithm, String className, List aliases, Map attributes) {
      super(provider, type, algorithm, className, aliases, attributes);
   }
}
