package com.fenvevo.base.network;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class SSLOkHttpClientFactory {

    private static final int TIMEOUT = 30;

    /**
     * Returns a customized {@link HttpClient}
     *
     * @return {@link HttpClient}
     */
    public static OkHttpClient get(BypassSSLHelper bypassSSLHelper, OtelOkhttpFactory otelOkhttpFactory,
                                 ConfigProvider configProvider) {

        // All three timeouts are 30 seconds; read and write are set as millisecond fields, so 30
        // seconds becomes 30000.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS);

        otelOkhttpFactory.configureOtelInterceptor(builder);

        // Two exclusive paths: the bypass path returns early and never reaches the logging setup
        // below.
        if (bypassSSLHelper.shouldBypassSSL()) {

            // Socket factory of a default client; it must not be an SSL one
            SocketFactory socketFactory = new OkHttpClient().socketFactory();

            // A default client must use a plain socket factory: the builder refuses an SSL one
            // ("socketFactory instanceof SSLSocketFactory").
            builder.socketFactory(socketFactory);
            builder.retryOnConnectionFailure(false);
            return builder.build();
        } else {

            // Disable TLS 1.3
            ConnectionSpec.Builder connectionSpecBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            // Only TLS 1.2 remains enabled from the modern spec, so handshakes never negotiate
            // 1.3.
            connectionSpecBuilder.tlsVersions(TlsVersion.TLS_1_2);

            List connectionSpecList = Collections.singletonList(connectionSpecBuilder.build());

            builder.connectionSpecs(connectionSpecList);

            SSLHandShakeInterceptor handshakeInterceptor = new SSLHandShakeInterceptor();
            builder.addInterceptor(handshakeInterceptor);

            // Both paths turn off automatic retry, so a failed connection surfaces to the caller
            // instead of being retried.
            builder.retryOnConnectionFailure(false);
        }

        // Logging is attached only for testing builds and only on the non-bypass path.
        if (configProvider.isTestingBuild()) {
            LoggingInterceptor.addToBuilder(builder);
        } else {
            // Result is not used; logging is only added for testing builds
            configProvider.isSdk();
        }
        return builder.build();
    }

}
