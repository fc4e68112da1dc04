/*
 * Builds an OkHttp client whose TLS trust anchors and client keys come from a BKS keystore bundled
 * as a raw resource instead of the system store. get loads the keystore through readKeyStore and
 * feeds it to both a TrustManagerFactory and a KeyManagerFactory. It then initialises a TLS
 * SSLContext with their managers and hands the resulting socket factory, together with the single
 * X509 trust manager, to the client builder.
 */
package com.fenvevo.merchant.Network;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.fenvevo.merchant.R;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLPinningOkHttpClientFactory {

    /**
     * Serves both as the password for loading the keystore and as the key password for unlocking
     * its private keys, so every private key in the keystore must use it.
     */
    public static char[] PASS = "kaching".toCharArray();

    public static OkHttpClient get(final Context context) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        KeyStore keyStore = readKeyStore(context);

        //init trust manager factory with keystore
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // OkHttp's sslSocketFactory overload needs the exact X509TrustManager that the context
        // uses, so anything other than exactly one manager is rejected rather than guessed.
        if (trustManagers.length != 1) {
            throw new IllegalStateException("Unexpected number of default trust managers:" + Arrays.toString(trustManagers));
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

        //init key manager factory with keystore
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, PASS);

        //init ssl context
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .followSslRedirects(true)
                .build();
    }

    private static KeyStore readKeyStore(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // The raw stream is parsed as BKS, so the bundled file must be in that format.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(context.getResources().openRawResource(R.raw.sumup), PASS);
        return keyStore;
    }

}
