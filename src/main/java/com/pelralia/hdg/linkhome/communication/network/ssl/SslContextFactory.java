/*
 * Loads each given stream as a certificate into an empty in-memory key store, builds trust
 * managers from that store with the default algorithm, and wraps them in a TLS context. Callers
 * get null instead of an exception.
 */
package com.pelralia.hdg.linkhome.communication.network.ssl;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Builds the SSLContext of the work server connection. It trusts only the certificates it is
 * given (the app's raw root and intermediate CA) and closes their streams.
 */
public class SslContextFactory {

    private static final String TAG = SslContextFactory.class.getSimpleName();

    /**
     * @param certificates X.509 certificates, PEM or DER
     * @return the context, or null when a certificate cannot be read
     */
    public static SSLContext create(InputStream... certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty store, so no platform certificates are added.
            keyStore.load(null, null);
            for (int i = 0; i < certificates.length; i++) {
                try (InputStream in = certificates[i]) {
                    // Aliases follow argument order: ca0, ca1 and so on.
                    keyStore.setCertificateEntry("ca" + i, factory.generateCertificate(in));
                }
            }
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers, no client certificate is sent; the null random uses the
            // default source.
            context.init(null, trustManagerFactory.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | IOException e) {
            Log.e(TAG, "certificates not readable", e);
            return null;
        }
    }
}
