// Stand-in for the platform's string helpers: a reflective toString.
package com.hp.systinet.lang;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * String helpers.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @return the object's class name and the values of all its fields
     */
    public static String createToString(Object object) {
        if (object == null) {
            return "null";
        }
        return ReflectionToStringBuilder.toString(object, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
