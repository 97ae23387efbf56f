/*
 * Builds the TLS socket factory and trust manager for ApiClient from a list of certificate
 * streams, falling back to the system trust store when the list is null.
 */
package com.belribex.pins;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS setup for ApiClient: trust the given certificates, or the system's when none are given.
 */
public class SslHelper {
    /**
     * Checks that the server's certificate names the host being connected to.
     */
    public static final HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * A null trustManager is built from the certificates, or the system's when they are null. No
     * caller passes a client key store (bksFile, password), so none is sent.
     */
    public static SslConfig createSslContext(X509TrustManager trustManager, InputStream bksFile, String password, InputStream[] certificates) {
        try {
            // Staying null only when certificates is null; an empty but non-null array yields an
            // empty key store, so the trust manager built from it trusts no server.
            KeyStore trusted = null;
            if (certificates != null) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading from null creates an empty store to receive the certificates.
                trusted.load(null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    Certificate certificate = factory.generateCertificate(certificates[i]);
                    // Each stream is closed right after it is read; if one fails to parse, the
                    // exception skips the closing of it and the later ones.
                    certificates[i].close();
                    // Aliases cert0, cert1 and so on follow the array index, so each certificate
                    // keeps its own entry.
                    trusted.setCertificateEntry("cert" + i, certificate);
                }
            }
            if (trustManager == null) {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // With a null key store the factory uses the platform's default trust store.
                tmf.init(trusted);
                for (TrustManager manager : tmf.getTrustManagers()) {
                    // If the factory returns several X509 managers, the last one in its array is
                    // the one kept.
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            SslConfig config = new SslConfig();
            config.sslSocketFactory = context.getSocketFactory();
            config.trustManager = trustManager;
            return config;
        } catch (Exception e) {
            // Any failure here, such as an unreadable certificate, surfaces as an unchecked
            // exception during client setup instead of at the first request.
            throw new IllegalStateException(e);
        }
    }
}
