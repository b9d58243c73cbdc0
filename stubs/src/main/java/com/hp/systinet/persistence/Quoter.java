// Stand-in for the platform's SQL/HQL literal quoting contract.
package com.hp.systinet.persistence;

/**
 * Turns a value into a string literal that can be put into SQL or HQL text.
 */
public interface Quoter {

    /**
     * @param value the value, null gives {@code NULL}
     * @param escape taken for the platform's signature; the callers pass true for names and
     *            domains and false for fixed constants. Embedded quotes are doubled either way, so
     *            the result is always a safe literal.
     * @return the value in single quotes, with each single quote inside doubled
     */
    String quote(String value, boolean escape);
}
