package com.hp.systinet.security.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * KeyStore backed by a java keystore file (jks, p12, ...).
 */
public class JavaFileKeyStore extends DetachedJavaKeyStore {
    /**
     * Java key store file.
     */
    private File file;

    /**
     * Creates a keystore backed by the java keystore file.
     *
     * @param file keystore file, must not be <code>null</code>
     * @param storePass keystore password
     * @param storeType keystore type (see {@link java.security.KeyStore#getInstance(String)} for the possible
     * values)
     * @param isSource if <code>true</code> the keystore file is expected to exist, otherwise initialization
     * fails, if <code>false</code> when the keystore file does not exist an empty keystore is inicialized
     * @throws NoSuchAlgorithmException if keystore type is not supported
     * @throws IOException if keystore file can't be read
     * @throws CertificateException if certificate can't be loaded
     * @throws KeyStoreException
     */
    public JavaFileKeyStore(File file, char[] storePass, String storeType, boolean isSource)
        throws NoSuchAlgorithmException, IOException, CertificateException, KeyStoreException {

        if (file == null) {
            throw new IllegalArgumentException(new KeystoreL10n("JavaFileKeystore.nullFileSupplied").getString());
        }

        // When isSource is true the file is opened even if it is absent, so a missing source
        // surfaces as an IOException instead of an empty keystore.
        if (isSource || file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                init(fis, storePass, storeType);
            } finally {
                fis.close();
            }
        } else {
            // No stream is given, so per this constructor's contract the keystore starts empty
            // rather than loaded.
            init(null, storePass, storeType);
        }

        this.file = file;
    }

    /**
     * Returns the backing file of the keystore.
     *
     * @return the backing file, may not be <code>null</code>
     */
    public File getFile() {
        return file;
    }

    @Override
    public void save() throws Exception {
        // Opening the stream truncates or creates the file before any data is written; the stream
        // is closed even if writing fails.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            toOutputStream(fos);
        } finally {
            fos.close();
        }
    }
}
