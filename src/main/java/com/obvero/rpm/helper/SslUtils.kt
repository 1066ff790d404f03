package com.obvero.rpm.helper

import android.util.Base64

import java.io.ByteArrayInputStream
import java.security.KeyStore
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import kotlin.text.Charsets

import timber.log.Timber

object SslUtils {

    /**
     * Loads an X.509 certificate from a base64-encoded string.
     */
    private fun loadCert(crtFile: String?): X509Certificate? {
        // Any decoding or parsing error is logged and yields null instead of throwing.
        return try {
            val res = Base64.decode(crtFile, Base64.DEFAULT)
            val cf = CertificateFactory.getInstance("X.509")
            // The base64 text is expected to wrap a PEM or DER certificate; the decoded bytes
            // are parsed directly.
            val caInput = ByteArrayInputStream(res)
            cf.generateCertificate(caInput) as X509Certificate
        } catch (e: Exception) {
            Timber.e(e, "loadCert")
            null
        }
    }

    /**
     * Decodes the base64 string into a UTF-8 string.
     */
    private fun decodeBase64(input: String?): String {
        val res = Base64.decode(input, Base64.DEFAULT)
        return String(res, Charsets.UTF_8)
    }

    /**
     * Creates an [SSLSocketFactory] using a CA certificate and a PKCS12 client certificate.
     */
    fun getSocketFactory(caCrtFile: String?, p12Cert: String?, password: String): SSLSocketFactory? {
        // Every failure in building the trust store, client key store or context is logged and the
        // method returns null.
        try {
            val caCert = loadCert(caCrtFile)

            // Initialize TrustStore
            var caKs = KeyStore.getInstance(KeyStore.getDefaultType())
            caKs.load(null, null)
            // The trust store holds only this one CA, so server certificates must chain to it.
            caKs.setCertificateEntry("ca", caCert)

            // Decode base64 PKCS12 certificate
            val input = ByteArrayInputStream(Base64.decode(p12Cert, Base64.CRLF))

            // Load PKCS12 KeyStore
            var pkcs12Ks = KeyStore.getInstance("pkcs12", Security.getProvider("BC"))
            // The same password opens the PKCS12 file and its private key below; both loads depend
            // on the BC provider being registered.
            pkcs12Ks.load(input, password.toCharArray())

            // Initialize TrustManagerFactory
            var tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(caKs)

            // Initialize KeyManagerFactory
            var kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(pkcs12Ks, password.toCharArray())
            val tms = tmf.trustManagers

            // Initialize SSLContext
            var sslContext: SSLContext? = SSLContext.getInstance("TLSv1.2")
            sslContext?.init(
                kmf.keyManagers,
                tms,
                null
            )

            return sslContext?.socketFactory
        } catch (e: Exception) {
            Timber.e(e, "getSocketFactory")
        }
        return null
    }
}
