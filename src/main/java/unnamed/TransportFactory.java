/*
 * Creates transports for a named stream, but only for payload encodings in the supported set. Each
 * transport shares this factory's transport context and runtime, and takes the caller's encoding
 * and transformer.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportRuntime;

import java.util.Set;

public final class TransportFactory implements Marker4 {

    public final Set supportedEncodings;

    public final TransportContext transformer;

    public final TransportRuntime runtime;

    public TransportFactory(
            Set set,
            TransportContext transportContext,
            TransportRuntime transportRuntime) {
        this.supportedEncodings = set;
        this.transformer = transportContext;
        this.runtime = transportRuntime;
    }

    public final FtpConnection create(
            String name, PayloadEncoding encoding, PayloadTransformer transformer) {
        // Set membership decides support, so an encoding works only if an equal instance was
        // passed in at construction.
        if (this.supportedEncodings.contains(encoding)) {
            return new FtpConnection(this.transformer, name, encoding, transformer, runtime);
        }
        // For an unsupported encoding, a message naming it and the supported set goes to
        // ObjectFactory.throwFormatted. If that call returns, create yields null.
        ObjectFactory.throwFormatted(
                "%s is not supported byt this factory. Supported encodings are: %s.",
                new Object[]{encoding, this.supportedEncodings});
        return null;
    }
}
