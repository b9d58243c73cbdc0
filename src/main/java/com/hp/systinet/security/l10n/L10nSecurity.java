package com.hp.systinet.security.l10n;

import java.util.Locale;
import java.util.ResourceBundle;

import org.hp.systinet.localization.L10n;

/**
 * Provides l10n strings.
 * 
 */
public final class L10nSecurity extends L10n {

	private static final long serialVersionUID = 2908741826830973127L;

	/**
	 * Message bundle package and file name prefix.
	 */
	private static final String BUNDLE_NAME = L10nSecurity.class.getPackage().getName() + ".securitymessages";

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            key for string in StringBundle
	 */
	public L10nSecurity(String key) {
		super(key);
	}

	/**
	 * Constructor.
	 * 
	 * @param key
	 *            key for string in StringBundle
	 * @param args
	 *            arguments
	 */
	public L10nSecurity(String key, Object... args) {
		super(key, args);
	}

	/**
	 * Static helper function to create LocalisationString.
	 * 
	 * @param key
	 *            key for string in StringBundle
	 * @param arguments
	 *            arguments
	 * @return the new LocalisationString
	 */
	public static L10nSecurity getMessage(String key, Object... arguments) {
		// arguments is passed on as the varargs array, so getMessage("k") gives an empty array
		// rather than null.
		return new L10nSecurity(key, arguments);
	}

	/**
	 * Returns ResourceBundle based on locale.
	 * 
	 * @param locale
	 *            locale
	 * 
	 * @return resource bundle
	 */
	protected ResourceBundle getBundle(Locale locale) {
		// Loads the securitymessages bundle from this class's package for the locale.
		// ResourceBundle throws MissingResourceException if no bundle is found.
		return ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}

}
