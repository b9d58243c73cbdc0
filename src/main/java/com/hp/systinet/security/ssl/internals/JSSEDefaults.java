/*
 * Builds JSSE key managers, trust managers and SSL socket factories from the standard
 * javax.net.ssl system properties, with a fallback at each step. getDefaultKeymanager and
 * getDefaultTrustManager read the properties under doPrivileged, open the store file, load it into
 * a KeyStore, pass it through the platform's default factory algorithm and pick the first X509
 * manager; any failure is logged and replaced by a shared empty manager. getSSLSocketFactory fills
 * in whichever manager the caller left null with these defaults, then initializes an SSLContext,
 * returning the JVM's default socket factory if that fails. The defaults are rebuilt on every
 * call.
 */
package com.hp.systinet.security.ssl.internals;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JSSEDefaults {
    private static final Log log = LogFactory.getLog(JSSEDefaults.class);

    /**
     * Protocol name passed to SSLContext.getInstance; it is public and non-final, so callers can
     * change it before factories are built.
     */
    public static String DEFAULT_SSL_CONTEXT_NAME = "SSL";
    /**
     * Taken once at class load from the platform's default algorithm settings.
     */
    public static String DEFAULT_TRUST_MANAGER_FACTORY_NAME = TrustManagerFactory.getDefaultAlgorithm();
    public static String DEFAULT_KEY_MANAGER_FACTORY_NAME = KeyManagerFactory.getDefaultAlgorithm();

    /**
     * Shared fallbacks returned when no real manager can be built; EmptyTrustManager rejects every
     * chain.
     */
    protected static X509KeyManager emptyKeyMan = new EmptyKeyManager();
    protected static X509TrustManager emptyTrustMan = new EmptyTrustManager();

    /**
     * Throws, so no instance can be created, not even through a subclass constructor; all members
     * are static.
     */
    protected JSSEDefaults() { throw new UnsupportedOperationException(); }

    /**
     * Returns a default implementation of the X.509 keymanager, as specified by the standard javax.net system
     * properties <code>javax.net.ssl.keyStoreType</code>,
     * <code>javax.net.ssl.keyStore</code> and <code>javax.net.ssl.keyStorePassword</code>. If any
     * of this properties are not set the contents of this KeyManager is empty.
     */
    public static X509KeyManager getDefaultKeymanager() {
        X509KeyManager retVal = null;

        try {
            // Step 0: Collecting params
            final String[] params = new String[3];
            // System properties are read inside doPrivileged so the lookup runs with this class's
            // permissions when a security manager is installed; the array carries the results out
            // of the anonymous class.
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    params[0] = System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType());
                    params[1] = System.getProperty("javax.net.ssl.keyStore");
                    params[2] = System.getProperty("javax.net.ssl.keyStorePassword");
                    return null;
                }
            });

            // Step 1: if all of them are set...
            String keyStoreType = params[0];
            String keyStoreFile = params[1];
            String keyStorePassword = params[2];

            // A key manager is built only when a non-empty file name and a password are set; an
            // empty password still counts as set. Otherwise the shared empty manager is returned.
            if (keyStoreFile != null && keyStoreFile.length() > 0 && keyStorePassword != null) {
                // Step 2: Reading input stream.
                InputStream inStr = null;
                try {
                    inStr = getInputStream(keyStoreFile);
                    if (inStr != null) {
                        // Step 3: Creating KeyStore.
                        retVal = getKeyManager(inStr, keyStorePassword.toCharArray(), keyStoreType);
                    } else {
                        log.warn(new L10nSecurity("JSSEDefaults.fileCannotBeRead_P2")
                            .arg(keyStoreFile).arg("javax.net.ssl.keyStore"));
                    }
                } finally {
                    // Step 4: Closing the input stream.
                    closeStream(inStr, keyStoreFile);
                }
            }
        } catch (Exception e) {
            // Now we cannot create KeyStore.
            log.warn(new L10nSecurity("JSSEDefaults.unableInstantiateKeyMan"), e);
        }
        // retVal is still null when properties are missing, the file cannot be opened, the factory
        // yields no X509 manager, or an exception was logged above.
        if (retVal == null) retVal = emptyKeyMan;
        return retVal;
    }

    public static X509KeyManager getKeyManager(InputStream keyStoreStream, char[] password, String keystoreType) throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException, UnrecoverableKeyException {
        // A null type falls back to KeyStore.getDefaultType().
        KeyStore store = KeyStore.getInstance(keystoreType != null ? keystoreType : KeyStore.getDefaultType());
        store.load(keyStoreStream, password);
        return getKeyManager(store, password);
    }

    public static X509KeyManager getKeyManager(KeyStore store, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException, KeyStoreException {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(DEFAULT_KEY_MANAGER_FACTORY_NAME);
        // The same password unlocks both the store and the private keys in it.
        keyManagerFactory.init(store, password);
        KeyManager managers[] = keyManagerFactory.getKeyManagers();
        return selectKeyManager(managers);
    }

    public static X509KeyManager selectKeyManager(KeyManager[] managers) {
        if (managers != null) {
            for (KeyManager manager : managers) {
                // Returns the first X509 manager, or null if the array is null or holds none.
                if (manager instanceof X509KeyManager) return (X509KeyManager) manager;
            }
        }
        return null;
    }
    
    /**
     * Returns a default implementation of the X.509 trust manager, as specified by the standard javax.net
     * system properties <code>javax.net.ssl.trustStoreType</code>,
     * <code>javax.net.ssl.trustStore</code> and <code>javax.net.ssl.trustStorePassword</code>. If the
     * trust store cannot be read, <code>lib/security/jssecacerts</code> or <code>lib/security/cacerts</code>
     * under <code>java.home</code> is used.
     * If the trust manager cannot be created EmptyTrustManager is used (this trust manager fails to
     * trust any in practice).
     *
     * @see EmptyTrustManager
     */
    public static X509TrustManager getDefaultTrustManager() {
        X509TrustManager retVal = null;

        try {
            // Step 0: Collecting params
            final String[] params = new String[4];
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                public Object run() throws Exception {
                    params[0] = System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
                    params[1] = System.getProperty("javax.net.ssl.trustStore");
                    params[2] = System.getProperty("javax.net.ssl.trustStorePassword");
                    params[3] = System.getProperty("java.home");
                    return null;
                }
            });

            String trustStoreType = params[0];
            String trustStoreFile = params[1];
            String trustStorePassword = params[2];
            String javaHome = params[3];

            // Step 1: Reading input stream.
            InputStream inStr = getInputStream(trustStoreFile);
            // When the configured trust store is unset or cannot be opened, the JRE's stores under
            // java.home are tried, jssecacerts first and then cacerts.
            if (inStr == null) {
                if (trustStoreFile != null) log.warn(new L10nSecurity("JSSEDefaults.fileCannotBeRead_P2").arg(trustStoreFile).arg("javax.net.ssl.trustStore"));
                // The configured type and password belonged to the configured file, so they are
                // cleared for the JRE stores: the default store type is used and the store is
                // loaded without a password.
                trustStoreType = trustStorePassword = null;

                char sep = File.separatorChar;
                // The capacity of 14 covers the three separators plus "lib" and "security".
                // Example: java.home /opt/jre on a Unix system gives the base
                // /opt/jre/lib/security/.
                String base = new StringBuilder(javaHome.length() + 14).append(javaHome).append(sep).append("lib").append(sep).append("security").append(sep).toString();

                trustStoreFile = base + "jssecacerts";
                inStr = getInputStream(trustStoreFile);
                if (inStr == null) {
                    trustStoreFile = base + "cacerts";
                    inStr = getInputStream(trustStoreFile);
                }
            }

            try {
                // If no file could be opened inStr is null, and KeyStore.load with a null stream
                // yields an empty store rather than an error.
                retVal = getTrustManager(inStr, trustStorePassword != null ? trustStorePassword.toCharArray() : null, trustStoreType);
            } finally {
                // Step 2: Closing the input stream.
                closeStream(inStr, trustStoreFile);
            }
        } catch (Exception e) {
            log.warn(new L10nSecurity("JSSEDefaults.unableInstantiateTrustMan"), e);
        }

        // Callers always get a non-null manager; any failure above has already been logged.
        if (retVal == null) retVal = emptyTrustMan;
        return retVal;
    }

    public static X509TrustManager getTrustManager(InputStream keyStoreStream, char[] password, String keystoreType) throws NoSuchAlgorithmException, KeyStoreException, IOException, CertificateException {
        KeyStore store = KeyStore.getInstance(keystoreType != null ? keystoreType : KeyStore.getDefaultType());
        store.load(keyStoreStream, password);
        return getTrustManager(store);
    }

    public static X509TrustManager getTrustManager(KeyStore store) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(DEFAULT_TRUST_MANAGER_FACTORY_NAME);
        trustManagerFactory.init(store);
        TrustManager managers[] = trustManagerFactory.getTrustManagers();
        return selectTrustManager(managers);
    }

    public static X509TrustManager selectTrustManager(TrustManager[] managers) {
        if (managers != null) {
            for (TrustManager manager : managers) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        }
        return null;
    }

    /**
     * Returns an SSL socket factory. It is created in following steps:
     * <ol>
     * <li>If no key manager is given, the default one is retrieved from {@link #getDefaultKeymanager}.</li>
     * <li>If no trust manager is given, the default one is retrieved from {@link #getDefaultTrustManager}.</li>
     * <li>The SSLContext is initialized.</li>
     * <li>Its socket factory is returned.</li>
     * </ol>
     * If the SSLContext cannot be created, the default socket factory is returned.
     */
    public static SSLSocketFactory getSSLSocketFactory(X509KeyManager keyManager, X509TrustManager trustManager) {
        SSLContext sslContext = null;
        try {
            // A missing protocol is logged and leads to the JVM default socket factory below
            // rather than to an exception.
            sslContext = SSLContext.getInstance(DEFAULT_SSL_CONTEXT_NAME);
        } catch (NoSuchAlgorithmException e) {
            log.warn(new L10nSecurity("JSSEDefaults.unableInstantiateSSLContext"), e);
        }
        // Null manager arguments are replaced by the property-based defaults, each of which
        // rereads the system properties and its store file.
        return sslContext != null
            ? initSslContext(
            sslContext,
            new KeyManager[] {keyManager != null ? keyManager : getDefaultKeymanager()},
            new TrustManager[] {trustManager != null ? trustManager : getDefaultTrustManager()}
        )
            : (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    public static InputStream getInputStream(String fileName) {
        // A null name means there is nothing to open; callers treat a null stream as "cannot be
        // read".
        if (fileName == null) return null;

        final File file = new File(fileName);
        InputStream retVal = null;
        try {
            PrivilegedExceptionAction<InputStream> action = new PrivilegedExceptionAction<InputStream>() {
                public InputStream run() throws Exception {
                    return new FileInputStream(file);
                }
            };
            // The file is opened with privileges; a checked failure such as a missing file arrives
            // as a PrivilegedActionException, is traced and yields null.
            retVal = AccessController.doPrivileged(action);
        } catch (PrivilegedActionException e) {
            Throwable ex = e.getException();
            log.trace("Unable to open file: " + fileName, ex);
        }
        return retVal;
    }

    public static void closeStream(InputStream inStr, String streamDescription) {
        if (inStr != null) {
            // Close errors are logged, not thrown, so they cannot hide the result or exception of
            // the try block whose finally calls this.
            try { inStr.close(); } catch (IOException e) { log.warn(new L10nSecurity("JSSEDefaults.inputStreamCannotBeClosed_P1").arg(streamDescription), e); }
        }
    }

    public static SSLSocketFactory initSslContext(SSLContext sslContext, KeyManager[] km, TrustManager[] tm) {
        try {
            // A fresh SecureRandom is created on each call, and km and tm are used exactly as
            // given.
            sslContext.init(km, tm, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (KeyManagementException e) {
            log.warn(new L10nSecurity("JSSEDefaults.unableInstantiateSSLContext"), e);
        }
        // Reached only when init fails; the default factory does not use the given managers.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
