/*
 * Network interceptor that gets a connection for the call and picks an HTTP/2 codec or an HTTP/1
 * codec with the chain's timeouts. It wraps the codec in an Exchange stored on the call, marks the
 * request and response bodies open, and continues the chain with that exchange. The call's state
 * flags are read and written under the call's own lock.
 */
package unnamed;

import java.net.Socket;

import okhttp3.Interceptor;

public final class ConnectInterceptor implements Interceptor
{

    public static final ConnectInterceptor INSTANCE = new ConnectInterceptor();

    @Override
    public final DecodeInput intercept(Chain chain) {
        try {
            RealInterceptorChain route = (RealInterceptorChain) chain;

            RealCall delegate = route.call;
            // A released call, or one whose bodies are still open from an earlier exchange, is
            // rejected before a connection is sought.
            synchronized (delegate) {
                if (!delegate.expectMoreExchanges) {
                    throw new IllegalStateException("released");
                }
                if (delegate.responseBodyOpen) {
                    throw new IllegalStateException("Check failed.");
                }
                if (delegate.requestBodyOpen) {
                    throw new IllegalStateException("Check failed.");
                }
            }
            CryptoManager plugin = delegate.exchangeFinder;
            // The getClass calls throw NullPointerException early when the finder, connection or
            // client is null.
            plugin.getClass();
            Connection2 keyServiceClient = plugin.findConnection();
            HttpClient delegate2 = delegate.client;
            keyServiceClient.getClass();
            delegate2.getClass();
            Socket buffer = keyServiceClient.socket;
            int client = route.readTimeoutMillis;
            BufferedSource context = keyServiceClient.source;
            BufferedSink params = keyServiceClient.sink;
            Http2Connection http2Connection = keyServiceClient.http2Connection;

            DexInterface codec;
            if (http2Connection != null) {
                codec = new Http2ExchangeCodec(delegate2, keyServiceClient, route, http2Connection);
            } else {
                // HTTP/1 connections apply the chain's timeouts to the socket and its streams
                buffer.setSoTimeout(client);
                context.timeout().setTimeout(client);
                params.timeout().setTimeout(route.writeTimeoutMillis);
                codec = new Http1ExchangeCodec(delegate2, keyServiceClient, context, params);
            }
            Exchange chain2 = new Exchange(delegate, plugin, codec);
            delegate.interceptorScopedExchange = chain2;
            delegate.exchange = chain2;
            // Both flags are set under the call's lock, matching the check at the top, so a second
            // intercept on the same call fails until they are cleared.
            synchronized (delegate) {
                delegate.requestBodyOpen = true;
                delegate.responseBodyOpen = true;
            }
            if (delegate.canceled) {
                ExceptionThrowers.throwIOException("Canceled");
                return null;
            }
            // Continues with a copy of the chain that carries the new exchange and proceeds with
            // the original request.
            return RealInterceptorChain.copy(route, 0, chain2, null, 61).proceed(route.request);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Through the unchecked generic cast, a checked exception from intercept propagates unchanged
     * and unwrapped without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
