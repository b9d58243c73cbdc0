// Stand-in for the platform's localizable message: a bundle key plus arguments, formatted on demand.
package org.hp.systinet.localization;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message key with arguments. Subclasses name the bundle the key is resolved in.
 * <p>
 * The text is the bundle's pattern formatted with {@link MessageFormat} when there are arguments,
 * the plain pattern when there are none. A missing bundle or key gives the key itself followed by
 * the arguments.
 */
public abstract class L10n implements Serializable, Cloneable {

    private static final long serialVersionUID = -3716236541186043172L;

    private final String key;

    private ArrayList<Object> args = new ArrayList<Object>();

    public L10n(String key) {
        this.key = key;
    }

    public L10n(String key, Object... args) {
        this.key = key;
        if (args != null) {
            this.args.addAll(Arrays.asList(args));
        }
    }

    /**
     * Appends one argument.
     *
     * @return this message, for chaining
     */
    public L10n arg(Object arg) {
        args.add(arg);
        return this;
    }

    /**
     * @return the bundle holding this message's key for the locale
     * @throws MissingResourceException if there is no such bundle
     */
    protected abstract ResourceBundle getBundle(Locale locale);

    /**
     * @return the text in the default locale
     */
    public String getString() {
        return getString(Locale.getDefault());
    }

    /**
     * @return the text in the given locale
     */
    public String getString(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String pattern;
        try {
            ResourceBundle bundle = getBundle(locale);
            pattern = bundle == null || key == null ? null : bundle.getString(key);
        } catch (MissingResourceException e) {
            pattern = null;
        }
        if (pattern == null) {
            return args.isEmpty() ? String.valueOf(key) : key + " " + args;
        }
        if (args.isEmpty()) {
            return pattern;
        }
        try {
            return new MessageFormat(pattern, locale).format(args.toArray());
        } catch (IllegalArgumentException e) {
            // a malformed pattern still shows what it has
            return pattern + " " + args;
        }
    }

    /**
     * A copy whose arguments can be extended without changing this message.
     */
    @SuppressWarnings("unchecked")
    public Object clone() {
        try {
            L10n copy = (L10n) super.clone();
            copy.args = (ArrayList<Object>) args.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return getString();
    }
}
