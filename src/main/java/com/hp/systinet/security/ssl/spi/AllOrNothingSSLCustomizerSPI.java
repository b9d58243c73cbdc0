package com.hp.systinet.security.ssl.spi;

import com.hp.systinet.security.ssl.SSLCustomizerSPI;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.hp.systinet.localization.L10n;

/**
 * SSLCustomizerSPI that delegates either to DefaultSSLCustomizerSPI with
 * certificates verification or to SkippedValidationSSLCustomizerSPI without
 * certificates validation, depending on the constructor argument.
 */
public class AllOrNothingSSLCustomizerSPI implements SSLCustomizerSPI {

    protected SSLCustomizerSPI delegate;

    public AllOrNothingSSLCustomizerSPI(boolean verifyCert) {
        if (verifyCert) {
            delegate = new DefaultSSLCustomizerSPI();
        } else {
            delegate = new SkippedValidationSSLCustomizerSPI();
        }
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return delegate.getSSLSocketFactory();
    }

    public HostnameVerifier getHostnameVerifier() {
        return delegate.getHostnameVerifier();
    }

    public String getName() {
        return delegate.getName();
    }

    public L10n getDescription() {
        return delegate.getDescription();
    }

    public void reload() {
        delegate.reload();
    }

    public String toString() {
        return "AllOrNothingSSLCustomizerSPI[" + delegate.toString() + "]";
    }

}
